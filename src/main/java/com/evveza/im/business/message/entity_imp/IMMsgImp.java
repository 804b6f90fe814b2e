/*
 * Holds one message's data in plain fields and answers the IMMessage getters from them. Lombok
 * @Setter generates a setter for each field, and these cover the interface setters whose names
 * match a field. Session id and type are not stored directly but read through a Session object, so
 * setSession must be called before getSessionId or getSessionType.
 */
package com.evveza.im.business.message.entity_imp;

import com.evveza.im.business.auth.constant.ClientType;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.evveza.im.business.message.entity.MsgSetting;

import java.util.Map;

import lombok.Setter;

/**
 * Generated setter names follow the field names, for example setClientType, setTimeStamp and
 * setSession.
 */
@Setter
public class IMMsgImp implements IMMessage {
    private MsgAttachment attachment;
    private ClientType clientType;
    private Map<String, String> customInfo;
    private long from;
    private Map<String, String> localExt;
    private String msgId;
    private MsgSetting msgSetting;
    private MsgTypeEnum msgType;
    private Map<String, String> remoteExt;
    /**
     * Supplies both the session id and the session type; while it is null, getSessionId and
     * getSessionType throw NullPointerException.
     */
    private Session session;
    private String text;
    private long timeStamp;
    /**
     * A message is treated as not sensitive until setIsSensitive is called.
     */
    private boolean isSensitive = false;


    @Override
    public MsgAttachment getAttachment() {
        return this.attachment;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return this.customInfo;
    }

    @Override
    public long getFrom() {
        return this.from;
    }

    @Override
    public Map<String, String> getLocalExt() {
        return this.localExt;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return this.msgType;
    }

    @Override
    public String getMsgID() {
        return this.msgId;
    }

    @Override
    public MsgSetting getMsgSetting() {
        return this.msgSetting;
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return this.remoteExt;
    }

    @Override
    public ClientType getSenderClientType() {
        // The interface calls this the sender client type, but the value comes from the clientType
        // field, which is set through setClientType.
        return this.clientType;
    }

    @Override
    public long getSessionId() {
        // Delegates to the stored Session rather than to a field of this class.
        return this.session.getId();
    }

    @Override
    public SessionType getSessionType() {
        return this.session.getType();
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public long getTimestamp() {
        return this.timeStamp;
    }

    @Override
    public boolean isSensitive() {
        return this.isSensitive;
    }

    /**
     * Lombok would name the setter for a boolean field called isSensitive setSensitive, so the
     * interface's setIsSensitive is written by hand.
     */
    @Override
    public void setIsSensitive(boolean flag) {
        this.isSensitive = flag;
    }

}
