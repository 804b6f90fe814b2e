/*
 * Data holder for a hall mention: the room, the lists of mentioned uids and names, the text and
 * the message id.
 */
package com.dratavan.xchat_android_core.public_chat_hall.bean;

import java.util.List;

import lombok.Data;

/**
 * 大厅@好友消息的内容：被@的账号和昵称、原文和消息ID
 */
@Data
public class AitFriendsInfo {
    private String roomId;
    private List<String> atUids;
    private List<String> atNames;
    private String content;
    private String messageId;
}
