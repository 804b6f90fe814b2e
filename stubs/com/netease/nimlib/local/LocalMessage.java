// Part of the stand-in for the NetEase IM SDK: the one message class behind IMMessage and ChatRoomMessage.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

/**
 * Keeps every message field in plain mutable fields behind both message interfaces: a new message
 * takes a random uuid without dashes, the current time, the logged-in account as sender and the
 * sending status, while deliveredCopy builds the receiving side's copy with success status and
 * shares the remote extension, config and chat room extension by reference. getDirect returns the
 * stored direction only while no sender account is set.
 */
public class LocalMessage implements ChatRoomMessage {
    String uuid = UUID.randomUUID().toString().replace("-", "");
    String sessionId;
    SessionTypeEnum sessionType;
    MsgTypeEnum msgType;
    MsgStatusEnum status = MsgStatusEnum.sending;
    /** the direction of a message without a sender; one with a sender is seen from the logged-in account */
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    String content;
    long time;
    String fromAccount;
    String fromNick;
    MsgAttachment attachment;
    Map<String, Object> remoteExtension;
    Map<String, Object> localExtension;
    String pushContent;
    CustomMessageConfig config;
    ChatRoomMessageExtension chatRoomMessageExtension;

    public LocalMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.time = System.currentTimeMillis();
        this.fromAccount = LocalIm.get().account;
    }

    public static LocalMessage anchor(String sessionId, SessionTypeEnum sessionType, long time) {
        LocalMessage message = new LocalMessage(sessionId, sessionType, MsgTypeEnum.undef);
        message.time = time;
        message.uuid = "";
        return message;
    }

    /** The copy that the other side of a session gets: the attachment goes through JSON and the parser. */
    LocalMessage deliveredCopy() {
        LocalMessage copy = new LocalMessage(sessionId, sessionType, msgType);
        copy.uuid = uuid;
        copy.status = MsgStatusEnum.success;
        copy.direct = direct;
        copy.content = content;
        copy.time = time;
        copy.fromAccount = fromAccount;
        copy.fromNick = fromNick;
        copy.attachment = LocalIm.get().transmit(attachment);
        copy.remoteExtension = remoteExtension;
        copy.pushContent = pushContent;
        copy.config = config;
        copy.chatRoomMessageExtension = chatRoomMessageExtension;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        // as each account sees it: its own messages go out, the others' come in
        if (fromAccount != null) {
            return fromAccount.equals(LocalIm.get().account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        }
        return direct;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }
}
