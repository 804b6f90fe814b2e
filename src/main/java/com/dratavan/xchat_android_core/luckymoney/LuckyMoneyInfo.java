/*
 * Describes a group red packet: who sent it, its amount and count, its status, and who received
 * it. It converts to and from a plain map through fastjson text. claimStatus is kept next to
 * status from the server.
 */
package com.dratavan.xchat_android_core.luckymoney;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 群红包：发送人、金额和个数、领取状态；领取提示里还带领取人
 */
@Data
public class LuckyMoneyInfo implements Serializable {
    private String id;
    private long senderUid;
    private String nick;
    private String avatar;
    private long receiveUid;
    private String receiveNick;
    private String familyId;
    /**
     * This name is used only by Gson; fastjson, which the conversions below use, does not read
     * this annotation.
     */
    @SerializedName("teamId")
    private String tId;
    private double amount;
    private int num;
    private String coinName;
    private String message;
    /** 红包状态（服务器给出） */
    private int status;
    /** 本地记录的领取状态，0 时取 status */
    private int claimStatus;

    /** 存入消息本地扩展字段 */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        // Works by going through JSON text, and the JSONObject that comes back is itself a Map.
        return JSON.parseObject(JSON.toJSONString(info));
    }

    public static LuckyMoneyInfo convertMapToObject(Map<String, Object> map) {
        // A null map gives null; otherwise the map is written as text and bound back to the bean.
        return map == null ? null : JSON.parseObject(JSON.toJSONString(map), LuckyMoneyInfo.class);
    }
}
