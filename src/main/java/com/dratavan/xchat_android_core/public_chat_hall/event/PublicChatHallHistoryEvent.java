/*
 * Event carrying a batch of hall chat room messages. Its Lombok setters return the event, so it
 * can be built in one chain.
 */
package com.dratavan.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PublicChatHallHistoryEvent {
    private List<ChatRoomMessage> messages;
}
