// Part of the stand-in for the NetEase IM SDK: a recent session as the in-process IM keeps it.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

class LocalRecentContact implements RecentContact {
    final String contactId;
    final SessionTypeEnum sessionType;
    LocalMessage message;
    int unreadCount;
    private Map<String, Object> extension;

    LocalRecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return message == null ? null : message.fromAccount;
    }

    @Override
    public String getFromNick() {
        return message == null ? null : message.fromNick;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return message == null ? null : message.uuid;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return message == null ? null : message.msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return message == null ? null : message.status;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getContent() {
        return message == null ? null : message.content;
    }

    @Override
    public long getTime() {
        return message == null ? 0 : message.time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return message == null ? null : message.attachment;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
