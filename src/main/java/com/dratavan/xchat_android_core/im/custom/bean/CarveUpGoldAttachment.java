/*
 * Carries a share-out result of a gold or radish count and the receiving nick, read from and
 * written to the keys goldNum and nick.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 瓜分萝卜
 */
public class CarveUpGoldAttachment extends CustomAttachment {

    private int goldNum; //获得的萝卜数量
    private String nick;

    public int getGoldNum() {
        return goldNum;
    }

    public String getNick() {
        // Replaces a null nick with an empty string and stores it, so callers never get null and a
        // later packData writes the empty string.
        if (nick == null) nick = "";

        return nick;
    }

    public CarveUpGoldAttachment(int first, int second) {
        super(first, second);

    }

    @Override
    protected void parseData(JSONObject data) {
        // No base parseData call and no null check on data.
        nick = data.getString("nick");
        // getInteger is unboxed into an int, so the payload must carry goldNum; a missing key
        // throws NullPointerException.
        goldNum = data.getInteger("goldNum");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Both keys are always written; nick stays null unless getNick ran first.
        data.put("goldNum", goldNum);
        data.put("nick", nick);
        return data;
    }
}
