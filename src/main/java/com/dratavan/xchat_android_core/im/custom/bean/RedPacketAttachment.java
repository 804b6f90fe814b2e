/*
 * Carries a red-packet-arrived message whose payload is one RedPacketInfo. fastjson maps between
 * the bean and the payload in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * 红包到账消息
 */
public class RedPacketAttachment extends CustomAttachment {
    private RedPacketInfo redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        redPacketInfo = JSON.parseObject(data.toJSONString(), RedPacketInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // JSON.toJSON gives back a JSONObject for a bean, which is why the cast holds.
        return (JSONObject) JSON.toJSON(redPacketInfo);
    }
}
