/*
 * Serializable holder for one half-hour ranking row: the owner's ids, avatar, room title, total
 * and rank number.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 半小时房间榜的一项
 */
@Data
public class RoomRankHalfHourRankInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String avatar;
    private String roomTitle;
    private int totalNum;
    private int seqNo;
}
