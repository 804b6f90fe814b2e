/*
 * Carries a room uid, a value and a timestamp, all as longs. parseData runs the superclass step
 * first and then sets each field only if its key is present; packData writes all three.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomPopularValueAttachment extends CustomAttachment {

    public int mSecond;
    public long roomUid;
    public long value;
    public long timestamp;

    public RoomPopularValueAttachment(int first, int second) {
        super(first, second);
        // mSecond is a public copy of the second type code taken once at construction; neither
        // JSON method updates it.
        mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data == null) return;
        if (data.containsKey("roomUid"))
            roomUid = data.getLong("roomUid");
        if (data.containsKey("value"))
            value = data.getLong("value");
        if (data.containsKey("timestamp"))
            timestamp = data.getLong("timestamp");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomUid", this.roomUid);
        data.put("value", this.value);
        data.put("timestamp", this.timestamp);
        return data;
    }
}
