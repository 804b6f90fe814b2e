/*
 * Custom attachment whose only payload is one integer under the key "gold", which both conversion
 * methods map to glodNum.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class LuckyAttachment extends CustomAttachment {
    private String uid;
    private int glodNum;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getGlodNum() {
        return glodNum;
    }

    public void setGlodNum(int glodNum) {
        this.glodNum = glodNum;
    }

    public LuckyAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        int gold = data.getInteger("gold");
        setGlodNum(gold);
    }

    @Override
    protected JSONObject packData() {
        // Only glodNum is written, under the same "gold" key that parseData reads, so a count of
        // 50 stays 50 after a pack and parse.
        JSONObject data = new JSONObject();
        data.put("gold", glodNum);
        return data;
    }
}
