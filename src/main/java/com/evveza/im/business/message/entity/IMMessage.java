/*
 * Read and write view of one chat message: sender, type, text, attachment, settings, extension
 * maps and the conversation it belongs to.
 */
package com.evveza.im.business.message.entity;

import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.SessionType;

import java.io.Serializable;
import java.util.Map;

/**
 * @class desc 消息类
 */
public interface IMMessage extends Serializable {


    MsgAttachment getAttachment();

    Map<String, String> getCustomInfo();

    long getFrom();

    Map<String, String> getLocalExt();

    String getMsgID();

    MsgSetting getMsgSetting();

    MsgTypeEnum getMsgType();

    Map<String, String> getRemoteExt();

    ClientType getSenderClientType();

    /**
     * Together with getSessionType, this identifies the conversation the message belongs to.
     */
    long getSessionId();

    SessionType getSessionType();

    String getText();

    long getTimestamp();

    /**
     * The flag is changed through setIsSensitive, not a setter named after the getter.
     */
    boolean isSensitive();

    void setAttachment(MsgAttachment attachment);

    void setIsSensitive(boolean isSensitive);

    void setLocalExt(Map<String, String> map);

    void setMsgSetting(MsgSetting msgSetting);

    void setRemoteExt(Map<String, String> map);

    void setText(String txt);
}
