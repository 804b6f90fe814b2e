/*
 * A message type that adds a chat room notification on top of IMMessage.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.message.entity.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    ChatRoomNotification getNotification();
}
