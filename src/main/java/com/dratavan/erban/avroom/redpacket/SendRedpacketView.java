/*
 * Callbacks the send presenter uses to report success, or failure with a message.
 */
package com.dratavan.erban.avroom.redpacket;

import com.dratavan.xchat_android_library.base.MvpView;

public interface SendRedpacketView extends MvpView {

    void onSendRedpacketSuccess();

    void onSendRedpacketFail(String message);

}
