/*
 * Chat room message: the common IMMsgImp fields plus an optional room notification.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.entity_imp.IMMsgImp;

public class ChatRoomMessageImp extends IMMsgImp implements ChatRoomMessage {


    /**
     * Stays null until setChatRoomNotification is called, so plain chat messages report no
     * notification.
     */
    private ChatRoomNotification chatRoomNotification;

    @Override
    public ChatRoomNotification getNotification() {
        return chatRoomNotification;
    }

    public void setChatRoomNotification(ChatRoomNotification chatRoomNotification){
        this.chatRoomNotification = chatRoomNotification;
    }
}
