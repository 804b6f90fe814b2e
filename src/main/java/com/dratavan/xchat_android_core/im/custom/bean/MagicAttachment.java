/*
 * Carries a single-target magic message whose payload is one MagicReceivedInfo. Gson converts
 * between the bean and text, and fastjson's JSONObject holds the payload. The uid field is set and
 * read only through its accessors and is not part of the packed payload.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;

/**
 * 单人魔法消息
 */
public class MagicAttachment extends CustomAttachment {
    private String uid;
    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment() {
        // The two header values are fixed here, so this type takes no constructor arguments.
        super(CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, 161);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Converting the payload to text first lets Gson bind it, so Gson's field naming rules
        // decide which keys map to which fields.
        magicReceivedInfo = new Gson().fromJson(data.toJSONString(), MagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(magicReceivedInfo));
    }
}
