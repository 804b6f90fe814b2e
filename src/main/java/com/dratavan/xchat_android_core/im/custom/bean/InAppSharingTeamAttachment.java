/*
 * Holds an InAppSharingTeamInfo as a custom attachment, converting it to and from fastjson's
 * JSONObject by passing a JSON string through Gson in each direction.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.share.bean.InAppSharingTeamInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingTeamAttachment extends CustomAttachment {
    private String uid;// 分享者uid

    private InAppSharingTeamInfo info;

    public InAppSharingTeamAttachment() {
        super(22, 223);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // The fastjson object is turned back into text so Gson can map its keys onto the
        // InAppSharingTeamInfo fields.
        info = gson.fromJson(data.toJSONString(), InAppSharingTeamInfo.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSON.parseObject(gson.toJson(info));
    }
}
