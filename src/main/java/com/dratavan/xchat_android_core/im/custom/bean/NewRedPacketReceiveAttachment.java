/*
 * Records who sent a red packet, who claimed from it and how much. parseData copies each of six
 * keys only when it is present, so a missing key keeps the field's earlier value, and the numeric
 * fields start at 0. packData always writes the numeric values but adds the two nicknames only
 * when they are non-empty.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.utils.TextUtils;

/**
 * 新红包Bean
 */

public class NewRedPacketReceiveAttachment extends CustomAttachment {
    private String sendNick;  // 发送者昵称
    private long sendUid;       // 发送者Uid
    private int claimedAmount;   // 抢到的悦豆
    private long redPacketId;   // 红包Id
    private String receiveNick;
    private long receiveUid;

    public String getReceiveNick() {
        return receiveNick;
    }

    public void setReceiveNick(String receiveNick) {
        this.receiveNick = receiveNick;
    }

    public long getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(long receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public int getClaimedAmount() {
        return claimedAmount;
    }

    public void setClaimedAmount(int claimedAmount) {
        this.claimedAmount = claimedAmount;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public NewRedPacketReceiveAttachment() {
        // The no-argument form uses the fixed pair 67 and 671.
        this(67, 671);
    }

    public NewRedPacketReceiveAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            if (data.containsKey("sendNick")) {
                sendNick = data.getString("sendNick");
            }

            if (data.containsKey("sendUid")) {
                // getLongValue gives 0 for a null value, so {"sendUid":null} sets sendUid to 0
                // instead of keeping its old value.
                sendUid = data.getLongValue("sendUid");
            }

            if (data.containsKey("claimedAmount")) {
                claimedAmount = data.getIntValue("claimedAmount");
            }

            if (data.containsKey("redPacketId")) {
                redPacketId = data.getLongValue("redPacketId");
            }

            if (data.containsKey("receiveNick")) {
                receiveNick = data.getString("receiveNick");
            }

            if (data.containsKey("receiveUid")) {
                receiveUid = data.getLongValue("receiveUid");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        // A nick that isEmptyText rejects is left out, while the ids and the amount are always
        // written. For example, an instance with only sendUid set to 5 packs to sendUid 5,
        // claimedAmount 0, redPacketId 0 and receiveUid 0, with neither nick key present.
        if (!TextUtils.isEmptyText(sendNick)) {
            object.put("sendNick", sendNick);
        }
        object.put("sendUid", sendUid);
        object.put("claimedAmount", claimedAmount);
        object.put("redPacketId", redPacketId);
        if (!TextUtils.isEmptyText(receiveNick)) {
            object.put("receiveNick", receiveNick);
        }
        object.put("receiveUid", receiveUid);
        return object;
    }

}
