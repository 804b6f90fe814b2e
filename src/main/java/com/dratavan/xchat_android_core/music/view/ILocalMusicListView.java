/*
 * Callbacks for a local music list view. Count, paged list and delete each report either data or a
 * String error, and a delete returns the removed item with its position.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface ILocalMusicListView extends MvpView {
    void onGetCountSuccess(int count);

    void onGetCountFail(String error);

    void onGetListSuccess(List<LocalMusicBean> musicList, int page);

    void onGetListFail(String error);

    void onDeleteSuccess(LocalMusicBean music, int position);

    void onDeleteFail(String error);
}
