/*
 * Carries a RoomGiftValue, read and written through Gson, with type codes fixed at 42 and 421.
 * Both directions catch every exception and print it, so a bad payload never escapes these
 * methods.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

/**
 * 房间礼物值属性
 */
public class RoomGiftValueAttachment extends CustomAttachment {


    public RoomGiftValueAttachment() {
        super(42, 421);
    }

    private RoomGiftValue roomGiftValue;

    public RoomGiftValue getRoomGiftValue() {
        return roomGiftValue;
    }

    public void setRoomGiftValue(RoomGiftValue roomGiftValue) {
        this.roomGiftValue = roomGiftValue;
    }

    @Override
    protected JSONObject packData() {
        // There are two fallbacks to super.packData(). One applies when roomGiftValue is null, and
        // the other when Gson or the re-parse throws.
        JSONObject jsonObject = null;
        try {
            if (roomGiftValue != null) {
                Gson gson = new Gson();
                jsonObject = JSON.parseObject(gson.toJson(roomGiftValue));
            } else {
                jsonObject = super.packData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = super.packData();
        }

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            Gson gson = new Gson();
            // If fromJson throws, the assignment never happens, so roomGiftValue keeps its earlier
            // value, which is null if it was never set.
            roomGiftValue = gson.fromJson(data.toJSONString(), RoomGiftValue.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
