/*
 * Carries a RedPacket in a custom message and converts it with Gson in both directions. packData
 * turns the Gson text into a fastjson JSONObject, which is the type packData must return.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;

public class NewRedPacketAttachment extends CustomAttachment {

    private RedPacket redPacketInfo;

    public RedPacket getRedPacket() {
        return redPacketInfo;
    }

    public void setRedPacket(RedPacket packetInfo) {
        this.redPacketInfo = packetInfo;
    }

    public NewRedPacketAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        redPacketInfo = new Gson().fromJson(data.toJSONString(), RedPacket.class);
    }

    @Override
    protected JSONObject packData() {
        // Gson leaves out null fields by default, so RedPacket values that were never set are
        // dropped from the payload rather than sent as null.
        String json = new Gson().toJson(redPacketInfo);
        return JSONObject.parseObject(json);
    }
}
