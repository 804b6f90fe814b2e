/*
 * Holds the nick, avatar and erbanNo of a user for an online notice. parseData reads the three
 * keys and packData writes them back under the same names, so parsing and then packing returns the
 * same three values.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class MasterOnlineAttachment extends CustomAttachment {

    private String nick;
    private String avatar;
    private Long erbanNo;

    public MasterOnlineAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    protected void parseData(JSONObject data) {
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        // getLong returns a boxed Long, so a missing or null erbanNo stays null rather than
        // becoming 0.
        erbanNo = data.getLong("erbanNo");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("erbanNo", erbanNo);
        data.put("nick", nick);
        data.put("avatar", avatar);
        return data;
    }

    public void setErbanNo(Long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public Long getErbanNo() {
        return erbanNo;
    }

}
