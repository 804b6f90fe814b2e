/*
 * Custom chat-room attachment that carries one SaOpInfo as its JSON payload, converting between
 * Gson and fastjson in both directions.
 */
package com.dratavan.xchat_android_core.super_admin.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;

public class SuperAdminOpAttachment extends CustomAttachment {
    private SaOpInfo info;

    public SaOpInfo getInfo() {
        return info;
    }

    public void setInfo(SaOpInfo info) {
        this.info = info;
    }

    /**
     * SaAttachmentFactory always passes main type 50, with sub types 501 to 508.
     */
    public SuperAdminOpAttachment(int main, int sub) {
        super(main, sub);
    }

    @Override
    protected JSONObject packData() {
        // Gson writes the bean to a string, which fastjson re-parses into its own JSONObject. A
        // null info or any failure yields an empty object, so the result is never null.
        JSONObject data = null;
        try {
            if (info != null) {
                data = JSON.parseObject(new Gson().toJson(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data != null ? data : new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // On failure the exception is only printed and info keeps its previous value.
            info = new Gson().fromJson(JSON.toJSONString(data), SaOpInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
