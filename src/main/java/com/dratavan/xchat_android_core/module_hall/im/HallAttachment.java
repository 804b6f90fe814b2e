/*
 * Wraps a HallImMsgInfo as IM attachment type 32. parseData binds incoming fastjson data to the
 * bean through Gson, packData turns it back into a JSONObject, and the getter exposes the result.
 */
package com.dratavan.xchat_android_core.module_hall.im;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class HallAttachment extends CustomAttachment {

    private HallImMsgInfo hallImMsgInfo;

    public HallAttachment() {

        // The default subtype is also 32, the same value as the attachment type.
        this(32);
    }

    public HallAttachment(int subType) {
        // 32 为本附件的自定义消息类型
        super(32, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The data goes through a JSON string so that Gson can bind it. The field stays null until
        // this runs.
        hallImMsgInfo = new Gson().fromJson(data.toJSONString(), HallImMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(hallImMsgInfo));
    }

    public HallImMsgInfo getHallImMsgInfo() {
        return hallImMsgInfo;
    }
}
