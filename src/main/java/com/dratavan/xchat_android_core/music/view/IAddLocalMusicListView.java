/*
 * Callbacks for a view that tracks a local music scan and a bulk add. Scan results arrive as
 * LocalMusicBean lists with a separate completion call, and each failure passes its Throwable.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface IAddLocalMusicListView extends MvpView {
    void startAnimation();
    void onScanningLocalMusicSuccess(List<LocalMusicBean> localMusicBeans);
    void onScanningLocalMusicFail(Throwable throwable);
    void onScanningComplete();
    void addAllSuccess(List<Long> ret);
    void addAllFail(Throwable throwable);
    void toastMessage(String message);
}
