/*
 * A contract for a screen that shows a list of UserVoiceInfo entries and toggles a loading
 * indicator.
 */
package com.dratavan.erban.audio.view;

import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 声音信息View接口
 */

public interface VoiceInfoView extends MvpView {

    void showVoiceInfo(List<UserVoiceInfo> list);

    void showLoadingView();

    void hideLoadingView();

}
