/*
 * Carries a level-up chat message whose payload holds only levelName. parseData reads that key
 * from the payload and packData writes it back under the same key, so a round trip keeps the
 * value.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 等级提升消息：241 财富等级，242 魅力等级
 */
public class LevelUpAttachment extends CustomAttachment {
    public String levelName;

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        levelName = data.getString("levelName");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("levelName", levelName);
        return object;
    }
}
