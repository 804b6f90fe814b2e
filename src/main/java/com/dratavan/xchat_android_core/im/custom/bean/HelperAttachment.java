/*
 * Wraps a HelperMsgInfo as a custom attachment, converting it to and from the JSON payload with
 * Gson, so payload keys must match HelperMsgInfo field names.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.msg.sys.HelperMsgInfo;

public class HelperAttachment extends CustomAttachment {

    public HelperAttachment(int first, int second) {
        super(first, second);
    }

    private HelperMsgInfo helperMsgInfo;

    public HelperMsgInfo getHelperMsgInfo() {
        return helperMsgInfo;
    }

    public void setHelperMsgInfo(HelperMsgInfo helperMsgInfo) {
        this.helperMsgInfo = helperMsgInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Only helperMsgInfo is filled from the payload; the superclass parseData is not invoked.
        helperMsgInfo = new Gson().fromJson(data.toJSONString(), HelperMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(helperMsgInfo));
    }
}
