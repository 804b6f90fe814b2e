/*
 * Event carrying a new unread count for notifications, set once through the Lombok all-args
 * constructor.
 */
package com.dratavan.xchat_android_core.user.event;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 个人中心 -- 消息通知条数变动通知事件
 */

@Data
@AllArgsConstructor
public class SysNotifyUnReadSumEvent {

    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }
}
