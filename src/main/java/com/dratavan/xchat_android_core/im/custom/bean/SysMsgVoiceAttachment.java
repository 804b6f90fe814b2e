/*
 * Carries a SysMsgVoiceInfo. parseData runs the superclass step and then builds the bean with
 * Gson, while packData writes it with fastjson, so field names must agree across the two
 * libraries.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.audio.bean.SysMsgVoiceInfo;

/**
 * 声音播放属性
 */
public class SysMsgVoiceAttachment extends CustomAttachment {
    private SysMsgVoiceInfo voiceInfo;

    public SysMsgVoiceAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        Gson gson = new Gson();
        // data is dereferenced here after the super call, so it must be non-null.
        voiceInfo = gson.fromJson(data.toJSONString(), SysMsgVoiceInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(voiceInfo));
    }

    public SysMsgVoiceInfo getVoiceInfo() {
        return voiceInfo;
    }
}
