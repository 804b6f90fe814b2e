/*
 * Holds one chat-room message as a plain data bean that implements ChatRoomMessage. Lombok's @Data
 * supplies accessors for the fields, and the explicit methods map the interface's names onto them:
 * getMsgID reads msgId, getSenderClientType reads clientType, getNotification reads
 * chatRoomNotification and setIsSensitive writes sensitive. Nothing here checks values or copies
 * them; each setter stores the reference it is given.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.evveza.im.business.message.entity.MsgSetting;

import java.util.Map;

import lombok.Data;

@Data
public class AppChatRoomMessage implements ChatRoomMessage{

    /**
     * Key strings for an old and a new role id.
     */
    public static final String KEY_OLD_ROLE_ID = "old_role_id";
    public static final String KEY_NEW_ROLE_ID = "new_role_id";

    private String msgId;
    private MsgTypeEnum msgType;
    /**
     * Sender and session are numeric ids here, returned as they are by getFrom and getSessionId.
     */
    private long from;
    private long sessionId;
    private SessionType sessionType;
    private String text;
    private MsgAttachment attachment;
    private MsgSetting msgSetting;
    /**
     * localExt and remoteExt are held separately; their setters store the caller's map without
     * copying, so later changes to that map show through.
     */
    private Map<String, String> localExt;
    private Map<String, String> remoteExt;
    private long timestamp;
    private ClientType clientType;
    private Map<String, String> customInfo;
    private boolean sensitive;
    private ChatRoomNotification chatRoomNotification;

    @Override
    public void setText(String s) {
        text = s;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setMsgSetting(MsgSetting setting) {
        this.msgSetting = setting;
    }

    @Override
    public void setLocalExt(Map<String, String> ext) {
        this.localExt = ext;
    }

    @Override
    public void setRemoteExt(Map<String, String> ext) {
        this.remoteExt = ext;
    }

    @Override
    public void setIsSensitive(boolean b) {
        // The interface's setIsSensitive writes the same sensitive flag that isSensitive reads and
        // that Lombok's generated setSensitive also sets.
        sensitive = b;
    }

    @Override
    public long getFrom() {
        return from;
    }

    @Override
    public ClientType getSenderClientType() {
        return clientType;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    public String getMsgID() {
        return msgId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public SessionType getSessionType() {
        return sessionType;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public MsgSetting getMsgSetting() {
        return msgSetting;
    }

    @Override
    public Map<String, String> getLocalExt() {
        return localExt;
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return remoteExt;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isSensitive() {
        return sensitive;
    }

    @Override
    public ChatRoomNotification getNotification() {
        // Returns the chatRoomNotification field, which stays null unless a caller sets it through
        // its Lombok setter.
        return chatRoomNotification;
    }
}
