/*
 * Contract for the player's song store: it adds songs to the player list one at a time or in a
 * batch, removes them by localId, replaces the whole local song set, and queries all songs or only
 * the player list as Realm results.
 */
package com.dratavan.xchat_android_core.music.db.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;

import java.util.List;

import io.realm.RealmResults;

public interface IPlayerDbModel extends IModel {

    void addToPlayerList(long localId);

    void batchAddToPlayerList(List<LocalMusicInfo> infos);

    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);

    void deleteFromPlayerList(long localId);

    void replaceAllLocalMusics(List<LocalMusicInfo> localMusics);

    RealmResults<LocalMusicInfo> queryAllLocalMusicInfos();

    RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos();
}
