/*
 * Carries one attack on a monster as a MonsterAttackInfo. parseData fills it with Gson from the
 * whole payload, and packData writes fifteen of its values back out under explicit keys. The two
 * directions use different mechanisms: Gson matches field names on the way in, and the keys here
 * are written by hand on the way out. A renamed field in MonsterAttackInfo can therefore break one
 * direction while the other keeps working.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;

/**
 * 怪物被打
 */
public class MonsterAttackAttachment extends CustomAttachment {

    private MonsterAttackInfo monsterAttackReceiveInfo;
    private String uid;

    public MonsterAttackAttachment() {
        // Passes the fixed pair 17 and 174 to the superclass.
        super(17, 174);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    /**
     * The setter and getter have different names, but both read and write the
     * monsterAttackReceiveInfo field.
     */
    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackInfo) {
        this.monsterAttackReceiveInfo = monsterAttackInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Builds a new info object on each parse and replaces the previous one entirely; values
        // from an earlier parse are never kept.
        monsterAttackReceiveInfo = new Gson().fromJson(data.toJSONString(), MonsterAttackInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // monsterAttackReceiveInfo must be set or parsed before this runs, since every line below
        // calls a getter on it without a check.
        JSONObject object = new JSONObject();

        object.put("uid", monsterAttackReceiveInfo.getUid());
        object.put("avatar", monsterAttackReceiveInfo.getAvatar());
        object.put("nick", monsterAttackReceiveInfo.getNick());
        object.put("monsterId", monsterAttackReceiveInfo.getMonsterId());
        object.put("monsterName", monsterAttackReceiveInfo.getMonsterName());
        object.put("monsterRemainBlood", monsterAttackReceiveInfo.getMonsterRemainBlood());
        object.put("monsterTotalBlood", monsterAttackReceiveInfo.getMonsterTotalBlood());
        object.put("monsterStatus", monsterAttackReceiveInfo.getMonsterStatus());
        object.put("beforeDisappearSeconds", monsterAttackReceiveInfo.getBeforeDisappearSeconds());
        object.put("magicId", monsterAttackReceiveInfo.getMagicId());
        object.put("magicIcon", monsterAttackReceiveInfo.getMagicIcon());
        object.put("impactValue", monsterAttackReceiveInfo.getImpactValue());
        object.put("remainMills", monsterAttackReceiveInfo.getRemainMills());
        object.put("playEffect", monsterAttackReceiveInfo.getPlayEffect());
        object.put("sequence", monsterAttackReceiveInfo.getSequence());

        return object;
    }
}
