/*
 * Holds the claim records of one red packet: the packet's own details and the list of people who
 * claimed it.
 */
package com.dratavan.xchat_android_core.luckymoney;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 红包领取记录（/family/red_packet/record 的数据）：红包本身（发送人、祝福语、金额、个数）和领取人列表
 */
@Data
public class LuckyMoneyRecordsInfo implements Serializable {
    private String id;
    private long senderUid;
    private String nick;
    private String avatar;
    private double amount;
    private int num;
    private String coinName;
    private String message;
    /**
     * Each entry holds one claimer's amount and claim time in milliseconds.
     */
    private List<Record> records;

    /** 一个领取人：领到的金额和领取时间（毫秒） */
    @Data
    public static class Record implements Serializable {
        private long uid;
        private String nick;
        private String avatar;
        private double amount;
        private long claimTime;
    }
}
