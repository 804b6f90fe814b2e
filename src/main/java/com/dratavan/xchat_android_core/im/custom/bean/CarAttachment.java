/*
 * Describes a car entry message: sender nick, uid, avatar, badge, effect and tip strings, plus
 * official and new flags, read from and written to named JSON keys. The second type number is kept
 * in the class itself and returned by getSecond.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {
    public String msg;
    public String nick;
    public long uid;
    public String effect;
    public String animalTip;
    public String avatar;
    public String nobleBadge;
    public int defUser;             //  判断是否是官方,2是

    /**
     * Set only by the constructor and returned by getSecond.
     */
    public int mSecond;


    public boolean isOfficial() {
        // Only the exact value 2 counts as official; 0 or any other value gives false.
        return defUser == 2;
    }

    public int getIsNew() {
        return isNew;
    }

    public boolean isNew() {
        // Only the exact value 1 counts as new, so 0, 2 or a missing key all give false.
        return isNew == 1;
    }

    public int isNew;               //  是否新车
    
    public CarAttachment(int first, int second) {
        super(first, second);
        // Saved here so getSecond still returns the constructor's value.
        mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Keys are read only when present, so missing ones leave defaults: null strings and 0 for
        // uid, defUser and isNew.
        if (data != null) {
            if (data.containsKey("msg"))
                msg = data.getString("msg");
            if (data.containsKey("nick"))
                nick = data.getString("nick");
            if (data.containsKey("uid"))
                uid = data.getLong("uid");
            if (data.containsKey("effect"))
                effect = data.getString("effect");
            if (data.containsKey("animalTip"))
                animalTip = data.getString("animalTip");
            if (data.containsKey("avatar"))
                avatar = data.getString("avatar");
            if (data.containsKey("nobleBadge"))
                nobleBadge = data.getString("nobleBadge");
            if (data.containsKey("defUser"))
                defUser = data.getInteger("defUser");
            if (data.containsKey("isNew"))
                isNew = data.getInteger("isNew");
        }
    }

    protected JSONObject packData() {
        // All nine keys are always written, with null strings included as null values; mSecond is
        // not part of the payload.
        JSONObject data = new JSONObject();
        data.put("effect", effect);
        data.put("nick", nick);
        data.put("msg", msg);
        data.put("animalTip", animalTip);
        data.put("avatar", avatar);
        data.put("nobleBadge", nobleBadge);
        data.put("defUser", defUser);
        data.put("isNew", isNew);
        data.put("uid", uid);
        return data;
    }

    @Override
    public int getSecond() {
        return mSecond;
    }

    public String getMsg() {
        return msg;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public String getEffect() {
        return effect;
    }

    public String getAnimalTip() {
        return animalTip;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDefUser() {
        return defUser;
    }

    public String getNobleBadge() {
        return nobleBadge;
    }
}
