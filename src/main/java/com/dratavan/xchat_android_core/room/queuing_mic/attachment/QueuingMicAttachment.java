/*
 * Wraps a QueuingMicInfo as a custom IM attachment: parseData builds the object from incoming JSON
 * with Gson, and packData turns it back into a fastjson object for sending.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;

public class QueuingMicAttachment extends CustomAttachment {

    private QueuingMicInfo queuingMicInfo;

    public QueuingMicAttachment(int first) {
        // The first super argument is fixed at 30 for every instance; only the second comes from
        // the caller.
        super(30, first);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        queuingMicInfo = new Gson().fromJson(jsonObject.toJSONString(),QueuingMicInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(queuingMicInfo));
    }

    public QueuingMicInfo getQueuingMicInfo() {
        return queuingMicInfo;
    }

    public void setQueuingMicInfo(QueuingMicInfo queuingMicInfo) {
        this.queuingMicInfo = queuingMicInfo;
    }
}
