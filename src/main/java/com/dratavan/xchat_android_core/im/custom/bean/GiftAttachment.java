/*
 * Holds a GiftReceiveInfo for a gift message attachment; parseData and packData convert it to and
 * from the JSON payload through Gson, keyed by the GiftReceiveInfo field names.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;

public class GiftAttachment extends CustomAttachment {

    private GiftReceiveInfo giftReceiveInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;



    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Only giftReceiveInfo is filled from the payload, mapped by field name; the uid field is
        // not read from it.
        giftReceiveInfo = new Gson().fromJson(data.toJSONString(), GiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(giftReceiveInfo));
    }
}
