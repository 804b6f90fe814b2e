/*
 * Shares a room card as a custom attachment, passing the fixed values 22 and 221 to its
 * superclass. Lombok's @Data generates accessors, toString, equals and hashCode, and equality
 * includes superclass state.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingRoomAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(22, 221);
    }


    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingRoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        // info must be set before packing; its fields are written flat at the top level, which is
        // the shape parseData maps back onto InAppSharingRoomInfo by field name.
        json.put("info", JSON.toJSON(info.getInfo()));
        json.put("title", info.getTitle());
        json.put("avatar", info.getAvatar());
        json.put("actionName", info.getActionName());
        json.put("routerValue", info.getRouterValue());
        json.put("routerType", info.getRouterType());
        return json;
    }
}
