/*
 * A subclass that adds nothing, so this message type can be told apart by its class alone.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * 签到瓜分金币的播报，与 {@link CarveUpGoldAttachment} 同样的载荷
 */
public class CarveUpGoldSecondLevelAttachment extends CarveUpGoldAttachment {

    public CarveUpGoldSecondLevelAttachment(int first, int second) {
        super(first, second);
    }
}
