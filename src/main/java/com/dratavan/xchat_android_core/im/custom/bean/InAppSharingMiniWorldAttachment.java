/*
 * Shares a mini-world card as a custom attachment, passing the fixed values 22 and 225 to its
 * superclass. Lombok's @Data generates accessors, toString, equals and hashCode, with equality
 * including superclass state.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.share.bean.InAppSharingMiniWorldInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingMiniWorldAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingMiniWorldInfo info;

    public InAppSharingMiniWorldAttachment() {
        super(22, 225);
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingMiniWorldInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        // info must be set before packing; the nested info value is converted by JSON.toJSON, and
        // all six keys sit flat at the top level, as parseData expects when it maps the payload
        // onto InAppSharingMiniWorldInfo.
        json.put("info", JSON.toJSON(info.getInfo()));
        json.put("title", info.getTitle());
        json.put("avatar", info.getAvatar());
        json.put("actionName", info.getActionName());
        json.put("routerValue", info.getRouterValue());
        json.put("routerType", info.getRouterType());
        return json;
    }


}
