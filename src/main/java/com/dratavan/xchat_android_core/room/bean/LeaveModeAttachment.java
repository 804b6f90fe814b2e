/*
 * Custom IM attachment for leave-mode messages, carrying the owner's nick, gender and avatar.
 * packData and parseData use the same three JSON keys, so an object that is packed and then parsed
 * gets back the same field values.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 房主离开模式消息，带房主昵称、性别、头像
 */
public class LeaveModeAttachment extends CustomAttachment {
    public String nick;
    public int gender;
    public String avatar;

    public LeaveModeAttachment() {
        super(CUSTOM_MSG_LEAVE_MODE, 431);
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        // getIntValue gives 0 when gender is missing, while getString gives null for a missing
        // nick or avatar.
        gender = data.getIntValue("gender");
        avatar = data.getString("avatar");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("nick", nick);
        object.put("gender", gender);
        object.put("avatar", avatar);
        return object;
    }
}
