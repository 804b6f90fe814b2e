/*
 * Static factories that build outgoing chat-room messages. Every factory starts from
 * initSendMessage, which sets a random UUID id, a CHATROOM session for the room id, a default
 * MsgSetting, the client type and the current time. Each factory then sets the message type and
 * its own payload on the returned ChatRoomMessageImp.
 */
package com.evveza.im.business.chatroom;

import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity_imp.ChatRoomMessageImp;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.evveza.im.business.message.entity.MsgSetting;
import com.evveza.im.business.message.entity_imp.Session;

import java.util.UUID;

public class ChatRoomMessageBuilder {
    
    /**
     * Sets only the attachment and leaves the text unset, unlike the four-argument overload.
     */
    public static ChatRoomMessage createCustomMessage(long roomId,MsgAttachment attachment) {
        ChatRoomMessageImp msg = initSendMessage(roomId);
        msg.setMsgType(MsgTypeEnum.custom);
        msg.setAttachment(attachment);
        
        return msg;
    }
    
    public static ChatRoomMessage createTextMessage(long roomId,String text) {
        ChatRoomMessageImp msg = initSendMessage(roomId);
        msg.setMsgType(MsgTypeEnum.text);
        msg.setText(text);
        
        return msg;
    }
    
    /**
     * Sets no text or attachment, so only the tip type sets this message apart.
     */
    public static ChatRoomMessage createTipMessage(long roomId) {
        ChatRoomMessageImp msg = initSendMessage(roomId);
        msg.setMsgType(MsgTypeEnum.tip);
        
        return msg;
    }
    
    private static ChatRoomMessageImp initSendMessage(long roomId) {
        ChatRoomMessageImp msg = new ChatRoomMessageImp();
        // A new random UUID string is generated per call, so two messages never share an id.
        msg.setMsgId(UUID.randomUUID().toString());
        msg.setSession(new Session(roomId,SessionType.CHATROOM));
        msg.setMsgSetting(new MsgSetting());
        // The client type is always Android for messages built here.
        msg.setClientType(ClientType.Android);
        msg.setTimeStamp(System.currentTimeMillis());
        return msg;
    }

    public static ChatRoomMessage createCustomMessage(long roomId, String notification, MsgAttachment attachment,
                                                      MsgSetting setting) {
        ChatRoomMessageImp msg = initSendMessage(roomId);
        msg.setMsgType(MsgTypeEnum.custom);
        msg.setText(notification);
        msg.setAttachment(attachment);
        // Overwrites the default MsgSetting created in initSendMessage with the caller's setting.
        msg.setMsgSetting(setting);

        return msg;
    }


}
