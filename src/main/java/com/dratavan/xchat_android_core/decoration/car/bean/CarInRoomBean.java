/*
 * Pairs a CarAttachment with a boolean send-message flag. The constructor sets both values, and
 * the setters can replace either one later.
 */
package com.dratavan.xchat_android_core.decoration.car.bean;

import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;

public class CarInRoomBean {
    /**
     * Defaults to false, but the only constructor always overwrites it.
     */
    private boolean isSendMsg = false;
    private CarAttachment mCarAttachment;

    public CarInRoomBean(CarAttachment carAttachment, boolean isSendMsg) {
        this.mCarAttachment = carAttachment;
        this.isSendMsg = isSendMsg;
    }

    public CarAttachment getCarAttachment() {
        return mCarAttachment;
    }

    public void setCarAttachment(CarAttachment carAttachment) {
        mCarAttachment = carAttachment;
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        isSendMsg = sendMsg;
    }
}
