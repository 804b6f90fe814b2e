/*
 * Event object carrying one flag that tells whether a phone number is bound.
 */
package com.dratavan.xchat_android_core.user.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class NeedCompleteInfoEvent {
    private boolean isBindPhone;// 是否绑定手机号

    /**
     * Because this getter is written by hand, Lombok does not generate its own getter for this
     * field.
     */
    public boolean isBindPhone() {
        return isBindPhone;
    }
}
