/*
 * Custom IM attachment that holds an AitMeInfo payload. parseData converts incoming JSON to it
 * with Gson, and packData returns it as a JSONObject through a fastjson string round trip.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitMeInfo;

/**
 * 通知@我的自定义消息
 */
public class AitMeAttachment extends CustomAttachment {

    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        // The chat hall manager has no case for second value 284, so such messages are stored
        // without posting an event.
        super(28, 284);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    public void setAitMeInfo(AitMeInfo aitMeInfo) {
        this.aitMeInfo = aitMeInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        aitMeInfo = gson.fromJson(data.toJSONString(), AitMeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(aitMeInfo));
    }
}
