/*
 * Custom IM attachment that holds an AitFriendsInfo payload. parseData maps the incoming JSON
 * object onto that bean with Gson, and packData serialises the bean with fastjson and parses the
 * string back into a JSONObject for sending.
 */
package com.dratavan.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;

/**
 * 通知@的好友自定义消息
 */
public class AitFriendsAttachment extends CustomAttachment {

    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        // The chat hall manager casts attachments whose first and second values are 28 and 282 to
        // this class, then reads getAtUids from its info.
        super(28, 282);
    }

    public AitFriendsInfo getAitFriendsInfo() {
        return aitFriendsInfo;
    }

    public void setAitFriendsInfo(AitFriendsInfo aitFriendsInfo) {
        this.aitFriendsInfo = aitFriendsInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        aitFriendsInfo = gson.fromJson(data.toJSONString(), AitFriendsInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(aitFriendsInfo));
    }
}
