/*
 * Static factory for outgoing messages. Every create method except createEmptyMessage goes through
 * initSendMessage, which rejects system sessions and fills in a random id, the session, a default
 * MsgSetting, the Android client type and the current time. Each method then sets its type and
 * content on top of that.
 */
package com.evveza.im.business.message;

import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.evveza.im.business.message.entity.MsgSetting;
import com.evveza.im.business.message.entity_imp.IMMsgImp;
import com.evveza.im.business.message.entity_imp.Session;

import java.util.UUID;

/**
 * 消息构造器
 *
 */
public class MessageBuilder {

    /**
     * create text message
     */
    public static IMMessage createTextMessage(long sessionID, SessionType sessionType, String text){
        IMMsgImp message = initSendMessage(sessionID, sessionType);
        message.setMsgType(MsgTypeEnum.text);
        message.setText(text);
        return message;
    }


    /**
     * create custom message
     */
    public static IMMessage createCustomMessage(long sessionID, SessionType sessionType, String text, MsgAttachment attachment, MsgSetting setting){
        // The caller's setting replaces the default one that initSendMessage installed.
        IMMsgImp message = initSendMessage(sessionID, sessionType);
        message.setMsgType(MsgTypeEnum.custom);
        message.setText(text);
        message.setAttachment(attachment);
        message.setMsgSetting(setting);
        return message;
    }

    /**
     * create custom message
     */
    public static IMMessage createCustomMessage(long sessionID, SessionType sessionType, MsgAttachment attachment){
        // This overload leaves the text unset and keeps the default MsgSetting.
        IMMsgImp message = initSendMessage(sessionID, sessionType);
        message.setMsgType(MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    /**
     * create tip message
     */
    public static IMMessage createTipMessage(long sessionID, SessionType sessionType){
        // Only the type is set here, with no text or attachment.
        IMMsgImp message = initSendMessage(sessionID, sessionType);
        message.setMsgType(MsgTypeEnum.tip);
        return message;
    }

    /**
     * create empty message
     */
    public static IMMessage createEmptyMessage(long sessionID, SessionType sessionType, long timeStamp){
        // Skips initSendMessage, so there is no system-session check, no message id, no type and
        // no default setting, and the timestamp is the caller's rather than the current time.
        IMMsgImp message = new IMMsgImp();
        message.setSession(new Session(sessionID, sessionType));
        message.setTimeStamp(timeStamp);
        return message;
    }

    /**
     * init message
     */
    private static IMMsgImp initSendMessage(long sessionID, SessionType type) {
        // Calling equals on the constant lets a null type fall through instead of throwing, so
        // only SYSTEM is rejected here.
        if (SessionType.SYSTEM.equals(type)){
            throw new IllegalArgumentException("client can not create system message!");
        }

        IMMsgImp message = new IMMsgImp();
        // A random UUID string, so two messages built in the same millisecond still get different
        // ids.
        message.setMsgId(UUID.randomUUID().toString());
        message.setSession(new Session(sessionID, type));
        message.setMsgSetting(new MsgSetting());
        message.setClientType(ClientType.Android);
        message.setTimeStamp(System.currentTimeMillis());

        return message;
    }
}
