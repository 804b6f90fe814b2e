/*
 * Custom chat-room attachment that carries a HomeRoomListInfo for room pushes. The first code is
 * fixed at 54 and the caller supplies second, and notifyMessage expects 542 for this type.
 * parseData and packData convert between the fastjson object and the bean through a JSON string
 * and Gson.
 */
package com.dratavan.xchat_android_core.room.model.pushhome.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;

/**
 * <p> 连麦间通知</p>
 */
public class ConnectRoomAttachment extends CustomAttachment {

    private HomeRoomListInfo homeRoomListInfo;

    public HomeRoomListInfo getHomeRoomListInfo() {
        return homeRoomListInfo;
    }

    public ConnectRoomAttachment(int second) {
        super(54, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        homeRoomListInfo = gson.fromJson(data.toJSONString(), HomeRoomListInfo.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSONObject.parseObject(gson.toJson(homeRoomListInfo));
    }
}
