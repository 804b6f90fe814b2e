/*
 * Converts room PK payloads between a fastjson JSONObject and typed beans, as a custom attachment.
 * parseData and packData both branch on the sub type `second`. For 318 they use the invited up-mic
 * member map, and for any other value they use RoomPkData, so only the field matching the sub type
 * is read or written. Decoding always goes through Gson.
 */
package com.dratavan.xchat_android_core.room.pk.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;

import java.util.Map;

public class RoomPkAttachment extends CustomAttachment {

    private RoomPkData roomPkData;

    private Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberMap;

    public RoomPkAttachment(int second) {
        // The first argument is fixed at 31 for every instance; only the sub type comes from the
        // caller.
        super(31, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // sub type 318 carries the invited up-mic member map, all others carry RoomPkData
        if (second == 318) {
            // The anonymous TypeToken keeps the generic map type at runtime, so each value becomes
            // a RoomPKInvitedUpMicMember keyed by the JSON object's keys.
            roomPKInvitedUpMicMemberMap = new Gson().fromJson(data.toJSONString(), new TypeToken<Map<String, RoomPKInvitedUpMicMember>>() {
            }.getType());
        } else {
            roomPkData = new Gson().fromJson(data.toJSONString(), RoomPkData.class);
        }
    }

    @Override
    protected JSONObject packData() {
        if (second == 318) {
            return JSON.parseObject(new Gson().toJson(roomPKInvitedUpMicMemberMap));
        }
        // Unlike the 318 branch, this one serializes with fastjson rather than Gson before
        // reparsing into a JSONObject.
        return JSON.parseObject(JSON.toJSONString(roomPkData));
    }

    public RoomPkData getRoomPkData() {
        return roomPkData;
    }

    public void setRoomPkData(RoomPkData roomPkData) {
        this.roomPkData = roomPkData;
    }

    public void setRoomPKInvitedUpMicMember(Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberMap) {
        this.roomPKInvitedUpMicMemberMap = roomPKInvitedUpMicMemberMap;
    }

    public Map<String, RoomPKInvitedUpMicMember> getRoomPKInvitedUpMicMemberMap() {
        return roomPKInvitedUpMicMemberMap;
    }
}
