/*
 * Contract for the shared online music catalogue: fetch a page, search a page by song name, and
 * add a song by id, each returned as an RxJava Single.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;

import io.reactivex.Single;

import java.util.List;

public interface IShareMusicListModel extends IModel {
    Single<List<ShareMusicInfo>> getShareMusicList(int pageNum);

    Single<List<ShareMusicInfo>> searchShareMusicList(String songName, int pageNum);

    Single<String> addMusic(long musicId);
}
