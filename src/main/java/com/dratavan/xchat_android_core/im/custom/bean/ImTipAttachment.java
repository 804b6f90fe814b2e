/*
 * A custom attachment carrying one tip text under the payload key msg.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class ImTipAttachment extends CustomAttachment {

    public ImTipAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * 提示语
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // getString returns null when msg is missing, so such a payload clears any tip set
        // earlier.
        msg = data.getString("msg");
    }
}
