/*
 * Carries a VoiceBottleSayHiInfo. It is read with Gson after the superclass step and written with
 * fastjson. The public constructor fixes the type codes at 45 and 451, and
 * KEY_VOICE_BOTTLE_HAVE_SAY_HI is a public string constant offered to callers.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;

/**
 * <p> 声音瓶子打招呼 </p>
 */
public class VoiceBottleSayHiAttachment extends CustomAttachment {

    public static final String KEY_VOICE_BOTTLE_HAVE_SAY_HI = "key_voice_bottle_have_say_hi";

    /**
     * The package-private constructor lets classes in this package choose both codes; outside
     * callers get only the fixed pair.
     */
    VoiceBottleSayHiAttachment(int first, int second) {
        super(first, second);
    }

    public VoiceBottleSayHiAttachment() {
        super(45, 451);
    }

    private VoiceBottleSayHiInfo sayHiInfo;

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        Gson gson = new Gson();
        // data must be non-null, as toJSONString is called on it without a check.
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
