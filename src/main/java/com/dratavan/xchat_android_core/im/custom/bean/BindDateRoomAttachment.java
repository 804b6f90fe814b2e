/*
 * Carries a BindDateRoomFlowTimeInfo in a custom message with first type 77, converting the whole
 * JSON payload to and from it through Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateRoomFlowTimeInfo;

/**
 * 心动开始
 */
public class BindDateRoomAttachment extends CustomAttachment {

    private BindDateRoomFlowTimeInfo bindDateRoomFlowTimeInfo;

    public BindDateRoomFlowTimeInfo getBindDateRoomFlowTimeInfo() {
        return bindDateRoomFlowTimeInfo;
    }

    public BindDateRoomAttachment(int second) {
        // Shares first number 77 with BindDateHandResultAttachment; only the caller's second
        // number separates them.
        super(77, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Skips the base parseData and maps the entire payload; Gson errors and a null data are
        // not caught.
        bindDateRoomFlowTimeInfo = new Gson().fromJson(data.toJSONString(), BindDateRoomFlowTimeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(bindDateRoomFlowTimeInfo));
    }
}
