/*
 * Carries an ImNotice decoded with Gson from the incoming payload. packData re-encodes it with
 * Gson when it is present and otherwise falls back to the superclass's packData. The field is
 * private and only parseData assigns it, so an instance that was never parsed always packs through
 * the fallback.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.radish.signin.bean.ImNotice;

public class OpenSignInAttachment extends CustomAttachment {

    private ImNotice imNotice;

    public OpenSignInAttachment(int first, int second) {
        super(first, second);
    }

    public ImNotice getImNotice() {
        return imNotice;
    }

    @Override
    protected JSONObject packData() {
        if (imNotice != null) {
            String json = new Gson().toJson(imNotice);
            return JSONObject.parseObject(json);
        } else {
            return super.packData();
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            // A null payload leaves imNotice unchanged, so packData keeps using the last parsed
            // notice or the fallback.
            imNotice = new Gson().fromJson(data.toJSONString(), ImNotice.class);
        }
    }
}
