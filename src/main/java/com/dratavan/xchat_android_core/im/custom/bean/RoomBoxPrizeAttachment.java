/*
 * Holds one RoomBoxPrize and converts it with Gson in both directions. The JSON object is turned
 * into text for Gson on read, and the bean's Gson text is re-parsed into a JSONObject on write.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.RoomBoxPrize;

public class RoomBoxPrizeAttachment extends CustomAttachment {

    private RoomBoxPrize roomBoxPrize;

    public RoomBoxPrize getRoomBoxPrize() {
        return roomBoxPrize;
    }

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // As with the other Gson-based readers, data must be non-null.
        roomBoxPrize = gson.fromJson(data.toJSONString(), RoomBoxPrize.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSONObject.parseObject(gson.toJson(roomBoxPrize));
    }

}
