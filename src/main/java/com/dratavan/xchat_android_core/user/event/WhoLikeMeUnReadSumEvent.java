/*
 * Event carrying one unread count, set through the Lombok all-args constructor and read through
 * getUnReadNum.
 */
package com.dratavan.xchat_android_core.user.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class WhoLikeMeUnReadSumEvent {

    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }
}
