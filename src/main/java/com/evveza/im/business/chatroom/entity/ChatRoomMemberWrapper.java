/*
 * Pairs a chat room member with a separate string map of extra fields, built through the
 * all-arguments constructor.
 */
package com.evveza.im.business.chatroom.entity;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ChatRoomMemberWrapper {
    private ChatRoomMember chatRoomMember;
    private Map<String, String> ext; // 扩展字段
}
