/*
 * Carries a LuckyMoneyInfo as a custom attachment. Incoming JSON is mapped onto it wholesale with
 * Gson, but outgoing JSON is built by hand from eleven getters, so only those keys are sent.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LuckyMoneyAttachment extends CustomAttachment {
    private String uid;

    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyAttachment() {
        super(21, 211);
    }
    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        luckyMoneyInfo = gson.fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // luckyMoneyInfo has to be set before packing, because every put below calls a getter on
        // it.
        JSONObject nim_data = new JSONObject();
        nim_data.put("nick",luckyMoneyInfo.getNick());
        nim_data.put("avatar",luckyMoneyInfo.getAvatar());
        nim_data.put("claimStatus",luckyMoneyInfo.getClaimStatus());
        nim_data.put("id",luckyMoneyInfo.getId());

        nim_data.put("senderUid",luckyMoneyInfo.getSenderUid());
        nim_data.put("familyId",luckyMoneyInfo.getFamilyId());
        nim_data.put("amount",luckyMoneyInfo.getAmount());
        nim_data.put("num",luckyMoneyInfo.getNum());
        nim_data.put("coinName",luckyMoneyInfo.getCoinName());
        nim_data.put("message",luckyMoneyInfo.getMessage());
        // The value comes from getTId but is written under "teamId", so the key name differs from
        // the accessor name.
        nim_data.put("teamId",luckyMoneyInfo.getTId());
        return nim_data;
    }
}
