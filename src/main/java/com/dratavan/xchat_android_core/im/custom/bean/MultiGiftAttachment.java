/*
 * Carries a gift message sent to several receivers at once, whose payload is one
 * MultiGiftReceiveInfo. Gson turns the bean into text and back, and fastjson's JSONObject holds
 * the payload.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

/**
 * 多人送礼（全麦）消息
 */
public class MultiGiftAttachment extends CustomAttachment {
    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    /**
     * Despite its name, this setter stores the receive info that packData serializes.
     */
    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The payload goes through text so that Gson can bind it to the bean.
        multiGiftReceiveInfo = new Gson().fromJson(data.toJSONString(), MultiGiftReceiveInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(multiGiftReceiveInfo));
    }
}
