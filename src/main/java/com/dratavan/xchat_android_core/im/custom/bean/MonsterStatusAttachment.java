/*
 * Carries a monster's state, timing and display assets as a MonsterProtocol.DataBean. The first
 * value is fixed at 17 and the caller picks the second. parseData decodes the whole payload with
 * Gson into a new bean. packData copies twenty-three of the bean's values out under explicit keys,
 * so any value added to the bean must also be added there before it is sent.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

public class MonsterStatusAttachment extends CustomAttachment {

    private MonsterProtocol.DataBean dataBean;

    public MonsterStatusAttachment(int subtype) {
        super(17, subtype);
    }

    public MonsterProtocol.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(MonsterProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A fresh bean replaces any earlier one on each parse.
        dataBean = new Gson().fromJson(data.toJSONString(), MonsterProtocol.DataBean.class);
    }

    @Override
    protected JSONObject packData() {
        // Reads dataBean without a null check, so a bean must be set or parsed first. Key names
        // follow the getter names: getRemainBlood is sent as remainBlood, not as
        // monsterRemainBlood as in the attack message.
        JSONObject object = new JSONObject();
        object.put("appearDuration", dataBean.getAppearDuration());
        object.put("appearRoomUid", dataBean.getAppearRoomUid());
        object.put("appearSvg", dataBean.getAppearSvg());
        object.put("appearTime", dataBean.getAppearTime());
        object.put("attackSvg", dataBean.getAttackSvg());
        object.put("beforeAppearSeconds", dataBean.getBeforeAppearSeconds());
        object.put("beforeDisappearSeconds", dataBean.getBeforeDisappearSeconds());
        object.put("defeatSvg", dataBean.getDefeatSvg());
        object.put("disappearTime", dataBean.getDisappearTime());
        object.put("escapeSvg", dataBean.getEscapeSvg());

        object.put("hallNotifyBg", dataBean.getHallNotifyBg());
        object.put("hallNotifyClockImg", dataBean.getHallNotifyClockImg());
        object.put("monsterId", dataBean.getMonsterId());
        object.put("monsterImg", dataBean.getMonsterImg());
        object.put("monsterName", dataBean.getMonsterName());
        object.put("monsterStatus", dataBean.getMonsterStatus());
        object.put("normalSvg", dataBean.getNormalSvg());
        object.put("notifyMessage", dataBean.getNotifyMessage());
        object.put("remainBlood", dataBean.getRemainBlood());
        object.put("roomNotifyBg", dataBean.getRoomNotifyBg());
        object.put("roomNotifyClockImg", dataBean.getRoomNotifyClockImg());
        object.put("serverTime", dataBean.getServerTime());
        object.put("totalBlood", dataBean.getTotalBlood());

        return object;
    }

    @Override
    public String toString() {
        // Includes the superclass's first and second values, so log lines show which subtype the
        // bean arrived under.
        return "MonsterStatusAttachment{" +
                "dataBean=" + dataBean +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
