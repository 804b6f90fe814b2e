/*
 * Dice message that stores one int under pointCount, read and written with the same key.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 掷骰子消息，pointCount 为点数 1-6
 */
public class DiceThrowAttachment extends CustomAttachment {
    public int pointCount;

    public DiceThrowAttachment() {
        super(CUSTOM_MSG_CHATTER_BOX, 442);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue yields 0 when the key is missing, which falls outside 1 to 6.
        pointCount = data.getIntValue("pointCount");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("pointCount", pointCount);
        return object;
    }
}
