/*
 * A custom attachment that passes the fixed values 60 and 601 to its superclass and whose payload
 * is a single roomMsg string.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * ﹤p﹥全频聊天消息﹤/p﹥
 */


public class GuildTicketScreenAttachment extends CustomAttachment {

    private String roomMsg;

    public GuildTicketScreenAttachment() {
        super(60, 601);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomMsg", roomMsg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A null payload, or one without roomMsg, leaves the current value untouched instead of
        // clearing it.
        if (data != null && data.containsKey("roomMsg")) {
            roomMsg = data.getString("roomMsg");
        }
    }

    public String getRoomMsg() {
        return roomMsg;
    }

    public void setRoomMsg(String roomMsg) {
        this.roomMsg = roomMsg;
    }
}
