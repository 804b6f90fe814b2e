/*
 * Declares what the pairing match screen must show: voice cards, a list of signs, one user's match
 * details, an upload status string, the listen button state and a countdown value.
 */
package com.dratavan.erban.pairing.view;

import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.pairing.bean.UserPairingCardInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface PairingMatchView extends MvpView {
    void addCardInfo(List<VoiceCardInfo> datas);

    void addSign(List<String> signs);

    void addMatchDetail(UserPairingCardInfo info);

    void uploadStatus(String status);

    void refreshListenerButton(boolean voice);

    void showCountDown(int datas);
}
