/*
 * Wraps a LuckMicInfo as a custom attachment, converting it to and from fastjson's JSONObject
 * through a JSON string that Gson reads or writes.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;

/**
 * 幸运麦消息体
 *
 */
public class LuckyMicAttachment extends CustomAttachment {

    LuckMicInfo info;

    public LuckMicInfo getInfo() {
        return info;
    }

    public void setInfo(LuckMicInfo mInfo) {
        this.info = mInfo;
    }

    public LuckyMicAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        info = gson.fromJson(data.toJSONString(), LuckMicInfo.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        // Gson writes info's fields as JSON text, which fastjson then parses into the returned
        // object.
        return JSONObject.parseObject(gson.toJson(info));
    }
}
