/*
 * Carries a RoomMessageViewNoticeInfo. It is read with Gson and written with fastjson, so both
 * libraries must map that bean's fields to the same key names for a round trip to hold. Neither
 * method calls the RoomInfoAttachment versions, so only the notice bean is carried through JSON.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;

public class RoomNoticeAttachment extends RoomInfoAttachment {
    public RoomNoticeAttachment(int first, int second) {
        super(first, second);
    }

    private RoomMessageViewNoticeInfo roomMessageViewNoticeInfo;

    @Override
    protected JSONObject packData() {
        String jsonString = JSON.toJSONString(roomMessageViewNoticeInfo);
        return JSON.parseObject(jsonString);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // String.valueOf turns a null data into the text "null", which Gson reads as a null bean
        // instead of failing on a dereference.
        roomMessageViewNoticeInfo = gson.fromJson(String.valueOf(data), RoomMessageViewNoticeInfo.class);
    }

    public RoomMessageViewNoticeInfo getRoomMessageViewNoticeInfo() {
        return roomMessageViewNoticeInfo;
    }

    public void setRoomMessageViewNoticeInfo(RoomMessageViewNoticeInfo roomMessageViewNoticeInfo) {
        this.roomMessageViewNoticeInfo = roomMessageViewNoticeInfo;
    }
}
