/*
 * Data holder for a hall mention of the current user, with its text, its message id and a numeric
 * routing type.
 */
package com.dratavan.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * 大厅@我消息的内容：被@的人、所在大厅、文案和跳转类型
 */
@Data
public class AitMeInfo {
    private String atUid;
    private String atName;
    private String roomId;
    private String content;
    private String messageId;
    private int routerType;
}
