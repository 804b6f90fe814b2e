/*
 * Carries the same VoiceBottleSayHiInfo bean type as the say-hi attachment, under codes 45 and
 * 454. The public constructor takes the bean directly, so packData can run on a fresh instance
 * without a prior parse. Reading goes through Gson and writing through fastjson, so field names
 * must agree across both libraries.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;

/**
 * <p> 声音瓶子缘分匹配 </p>
 */
public class VoiceBottleShakeHeartAttachment extends CustomAttachment {

    public static final String KEY_VOICE_BOTTLE_NEED_SHAKE_HEART = "key_voice_bottle_need_shake_heart";

    VoiceBottleShakeHeartAttachment(int first, int second) {
        super(first, second);
    }

    public VoiceBottleShakeHeartAttachment(VoiceBottleSayHiInfo sayHiInfo) {
        super(45, 454);
        // Storing the given info here means a new instance is ready to pack; if null is passed,
        // packData has nothing to serialise.
        this.sayHiInfo = sayHiInfo;
    }

    private VoiceBottleSayHiInfo sayHiInfo;

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        Gson gson = new Gson();
        // parseData replaces any bean passed to the constructor with one built from the incoming
        // data, which must be non-null.
        sayHiInfo = gson.fromJson(data.toJSONString(), VoiceBottleSayHiInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(sayHiInfo));
    }

    public VoiceBottleSayHiInfo getSayHiInfo() {
        return sayHiInfo;
    }

}
