/*
 * Serializable holder for the half-hour room ranking: the ranked rows and the current room's own
 * entry.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 半小时房间榜
 */
@Data
public class RoomRankHalfHourDataInfo implements Serializable {
    private List<RoomRankHalfHourRankInfo> rankVoList;
    private RoomRankHalfHourMeInfo me;
}
