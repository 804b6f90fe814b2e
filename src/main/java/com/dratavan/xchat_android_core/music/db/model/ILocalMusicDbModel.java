/*
 * Contract for the local-music store: start, poll and stop a device scan, plus Single-based
 * insert, lookup, clear and paged listing of stored LocalMusicBean rows.
 */
package com.dratavan.xchat_android_core.music.db.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import io.reactivex.Single;

import java.util.List;

public interface ILocalMusicDbModel extends IModel {

    void scanLocalMusic();

    boolean isRefresh();

    void stopScanLocalMusic();

    Single<List<Long>> batchAddToDB(List<LocalMusicBean> localMusicBeans);

    Single<LocalMusicInfo> queryByLocalId(long localId);

    Single<Integer> clearAll();

    Single<List<LocalMusicBean>> queryLocalMusicBeanList();

    Single<List<LocalMusicBean>> queryLocalMusicBeanList(int page);
}
