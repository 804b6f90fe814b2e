/*
 * Stateless event with a no-argument constructor; only its type carries meaning.
 */
package com.dratavan.xchat_android_core.user.event;

/**
 * 铭牌状态通知
 */

public class UserNameplateEvent {

    public UserNameplateEvent() {
    }
}
