/*
 * Carries a room tip about one user acting on another, such as sharing the room or following the
 * owner. Each side has a uid and a nick, read and written under the same four keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间提示消息：分享了房间(21)、关注了房主(22)
 */
public class RoomTipAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue turns a missing uid into 0, while getString turns a missing nick into null.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
    }

    @Override
    protected JSONObject packData() {
        // Keys and types match parseData exactly. For example, uid 5 with nick "a" packs to
        // {"uid":5,"nick":"a",...} and parses back to the same values.
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("targetUid", targetUid);
        object.put("targetNick", targetNick);
        return object;
    }
}
