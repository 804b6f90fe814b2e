/*
 * Carries a message text plus a skip type and skip URL as strings, with type codes fixed at 68 and
 * 680. parseData runs the superclass step first, then reads each key only when data is non-null
 * and holds that key. packData always writes all three keys, even when a value is null.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * des 房间公屏消息
 */
public class RoomSendMsgAttachment extends CustomAttachment {
    private String msg;
    private String skipType;
    private String skipUrl;

    public RoomSendMsgAttachment() {
        super(68,680);
    }
    public String getMsg() {
        return msg;
    }
    public String getSkipType() {
        return skipType;
    }
    public String getSkipUrl() {
        return skipUrl;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // The null check is repeated on each key, so a null data leaves all three fields untouched
        // after the super call.
        if (data != null && data.containsKey("msg"))
            msg = data.getString("msg") ;
        if (data != null && data.containsKey("skipType"))
            skipType = data.getString("skipType") ;
        if (data != null && data.containsKey("skipUrl"))
            skipUrl = data.getString("skipUrl") ;
    }
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        data.put("skipType", this.skipType);
        data.put("skipUrl", this.skipUrl);
        return data;
    }
}
