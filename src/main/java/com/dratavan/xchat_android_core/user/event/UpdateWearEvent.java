/*
 * Stateless event with a no-argument constructor; only its type carries meaning.
 */
package com.dratavan.xchat_android_core.user.event;

/**
 * 装备状态通知
 */

public class UpdateWearEvent {

    public UpdateWearEvent() {
    }
}
