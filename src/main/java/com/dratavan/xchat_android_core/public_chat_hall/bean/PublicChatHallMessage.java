/*
 * Server-side record of one hall message. msgType tells whether attach holds plain text or
 * attachment JSON.
 */
package com.dratavan.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * 公聊大厅的一条历史消息（服务端记录）：类型 TEXT/CUSTOM，attach 为文本或附件JSON
 */
@Data
public class PublicChatHallMessage {
    private long roomId;
    private long fromAccount;
    private String fromExt;
    private String msgType;
    private String attach;
    private String msgidClient;
    private long msgTimestamp;
}
