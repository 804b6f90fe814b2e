/*
 * Declares the queries for SongBean play-list records: a single insert, paged and single-item
 * reads returned as Single, and the removal of a list of LocalMusicBean items.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.bean.SongBean;

import io.reactivex.Single;

import java.util.List;

/**
 * <p> 音乐 </p>
 */
public interface SongDao {
    void insertSongBean(SongBean songBean);

    Single<List<SongBean>> getPlayList(int pageOffset, int pageSize);

    Single<SongBean> findByMusicId(long musicId);

    void deleteSongBeanList(List<LocalMusicBean> songBeans);

}
