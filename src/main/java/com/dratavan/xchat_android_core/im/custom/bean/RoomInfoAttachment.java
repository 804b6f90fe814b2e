/*
 * Carries a room-info change message whose payload is the whole RoomInfo. fastjson binds the
 * payload to that bean and converts it back again.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

/**
 * 房间信息变更消息（礼物特效、音质、公屏开关），载荷为房间信息
 */
public class RoomInfoAttachment extends CustomAttachment {
    public RoomInfo roomInfo;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        roomInfo = JSON.parseObject(data.toJSONString(), RoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // With no room info, packData returns null instead of converting.
        return roomInfo == null ? null : (JSONObject) JSON.toJSON(roomInfo);
    }
}
