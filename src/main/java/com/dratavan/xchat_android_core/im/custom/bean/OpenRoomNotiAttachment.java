/*
 * Tells the user that someone they follow has opened a room. The payload is only the owner's uid
 * as a long.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 关注的人开房通知，uid 为房主
 */
public class OpenRoomNotiAttachment extends CustomAttachment {
    private long uid;

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLongValue returns 0 when "uid" is missing, so 0 stands for no owner given.
        uid = data.getLongValue("uid");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        return object;
    }
}
