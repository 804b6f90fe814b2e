/*
 * Carries a BindDateHandInResult in a custom message whose first type is 77, mapping the whole
 * JSON payload to and from it with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateHandInResult;

/**
 * 牵手结果
 */
public class BindDateHandResultAttachment extends CustomAttachment {

    private BindDateHandInResult bindDateHandInResult;

    public BindDateHandInResult getBindDateHandInResult() {
        return bindDateHandInResult;
    }

    public BindDateHandResultAttachment(int second) {
        // First number 77 is also used by BindDateRoomAttachment, so the caller's second number
        // tells the two apart.
        super(77, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The base parseData is not called; the whole payload becomes the result object, and a
        // null data throws here.
        bindDateHandInResult = new Gson().fromJson(data.toJSONString(), BindDateHandInResult.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(bindDateHandInResult));
    }
}
