/*
 * A contract that a voice-card screen fulfils for its presenter. It covers loading and countdown
 * display, chronometer and volume-wave control, handing over a recorded file path with its
 * duration, button and playback refresh, leave confirmations, finishing with an Intent, and
 * supplying two Long ids.
 */
package com.dratavan.erban.audio.view;

import android.content.Intent;

import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 声音卡片View接口
 */

public interface VoiceCardView extends MvpView {

    void addCardInfo(List<VoiceCardInfo> list);

    void showLoadingView();

    void hideLoadingView();

    void showCountDown(int remainTime);

    void startChronometer();

    void stopChronometer();

    void showVoiceWave();

    void hideVoiceWave();

    void refreshVoiceWave(double curVolume);

    void saveVoice(String path, int duration);

    void refreshButtonView(int currentState);

    void showConfirmDialogWithExitRoom();

    void refreshListenerButton(boolean playing);

    void finishView(Intent intent);

    Long getChangeVoiceId();

    Long getCardPiaId();

    void showConfirmDialogWithLeave();

}
