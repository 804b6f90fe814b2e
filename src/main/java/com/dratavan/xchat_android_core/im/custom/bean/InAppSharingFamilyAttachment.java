/*
 * Shares a family card as a custom attachment, passing the fixed values 22 and 222 to its
 * superclass. Lombok's @Data supplies accessors, toString, equals and hashCode, and equality also
 * compares superclass state.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.share.bean.InAppSharingFamilyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InAppSharingFamilyAttachment extends CustomAttachment {

    private String uid;
    private InAppSharingFamilyInfo info;

    public InAppSharingFamilyAttachment() {
        super(22, 222);
    }

    @Override
    protected void parseData(JSONObject data) {
        info = new Gson().fromJson(data.toJSONString(), InAppSharingFamilyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        // info must be set before packing; its fields are written flat at the top level, matching
        // parseData, which maps the whole payload back onto InAppSharingFamilyInfo.
        json.put("info", JSON.toJSON(info.getInfo()));
        json.put("title", info.getTitle());
        json.put("avatar", info.getAvatar());
        json.put("actionName", info.getActionName());
        json.put("routerValue", info.getRouterValue());
        json.put("routerType", info.getRouterType());
        return json;
    }


}
