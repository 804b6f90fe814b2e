/*
 * Serializable holder for the current room's place in the half-hour ranking, with the same fields
 * as a ranking row.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 半小时房间榜里当前房间的名次，seqNo 为 0 表示未上榜，totalNum 为距上一名的差值
 */
@Data
public class RoomRankHalfHourMeInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String avatar;
    private String roomTitle;
    private int totalNum;
    private int seqNo;
}
