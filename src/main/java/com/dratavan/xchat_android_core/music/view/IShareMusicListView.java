/*
 * Callbacks for a shared music view. Loading and searching both deliver ShareMusicInfo lists with
 * a total, and adding one entry reports that entry plus its LocalMusicBean or its Throwable.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface IShareMusicListView extends MvpView {
    void onGetDataSuccess(List<ShareMusicInfo> musicInfos, int total);

    void onSearchSongSuccess(List<ShareMusicInfo> musicInfos, int total);

    void onGetDataFail(String error);

    void onAddSuccess(ShareMusicInfo musicInfo, LocalMusicBean music);

    void onAddFail(ShareMusicInfo musicInfo, Throwable throwable);

}
