package com.dratavan.xchat_android_core.auth.event;

import com.dratavan.xchat_android_core.base.BaseDataEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;

/**
 * Passes the sign-in reward info to BaseDataEvent as its data.
 */
public class ShowSignDialogEvent extends BaseDataEvent<SignAllRewardVoInfo> {

    public ShowSignDialogEvent(SignAllRewardVoInfo data) {
        super(data);
    }
}
