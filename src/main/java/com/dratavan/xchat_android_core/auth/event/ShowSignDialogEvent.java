package com.dratavan.xchat_android_core.auth.event;

import com.dratavan.xchat_android_core.base.BaseBusEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;

/**
 * Passes the sign-in reward info to BaseBusEvent as its data.
 */
public class ShowSignDialogEvent extends BaseBusEvent<SignAllRewardVoInfo> {

    public ShowSignDialogEvent(SignAllRewardVoInfo data) {
        super(data);
    }
}
