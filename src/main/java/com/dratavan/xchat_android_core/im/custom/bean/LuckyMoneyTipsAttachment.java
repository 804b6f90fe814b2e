/*
 * Wraps a LuckyMoneyInfo for a tips message. Gson fills it from incoming JSON, and outgoing JSON
 * is assembled from thirteen getters, which include the receiver's uid and nick.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LuckyMoneyTipsAttachment extends CustomAttachment {
    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyTipsAttachment() {
        // Passes (21, 212), one above the 211 that LuckyMoneyAttachment uses, so the two classes
        // send different pairs.
        super(21, 212);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        luckyMoneyInfo = gson.fromJson(data.toJSONString(), LuckyMoneyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // luckyMoneyInfo must be non-null before packing, because each of the thirteen puts calls
        // a getter on it.
        JSONObject nim_data = new JSONObject();
        nim_data.put("nick",luckyMoneyInfo.getNick());
        nim_data.put("avatar",luckyMoneyInfo.getAvatar());
        nim_data.put("claimStatus",luckyMoneyInfo.getClaimStatus());
        nim_data.put("id",luckyMoneyInfo.getId());

        nim_data.put("senderUid",luckyMoneyInfo.getSenderUid());
        // These two receiver keys are the only ones this payload adds beyond the lucky-money
        // attachment's set.
        nim_data.put("receiveUid",luckyMoneyInfo.getReceiveUid());
        nim_data.put("receiveNick",luckyMoneyInfo.getReceiveNick());
        nim_data.put("familyId",luckyMoneyInfo.getFamilyId());
        nim_data.put("amount",luckyMoneyInfo.getAmount());
        nim_data.put("num",luckyMoneyInfo.getNum());
        nim_data.put("coinName",luckyMoneyInfo.getCoinName());
        nim_data.put("message",luckyMoneyInfo.getMessage());
        nim_data.put("teamId",luckyMoneyInfo.getTId());
        return nim_data;
    }
}
