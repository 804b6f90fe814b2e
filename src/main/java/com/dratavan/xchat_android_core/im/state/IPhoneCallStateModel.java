/*
 * Contract for the phone call state model: report a changed state string, read the current state,
 * and register a listener.
 */
package com.dratavan.xchat_android_core.im.state;

import com.dratavan.xchat_android_core.base.IModel;

public interface IPhoneCallStateModel extends IModel {
    void callStateChanged(String state);

    PhoneCallStateModel.PhoneCallStateEnum getPhoneCallState();

    void setCallStateListener(PhoneCallStateModel.PhoneCallStateListener listener);
}
