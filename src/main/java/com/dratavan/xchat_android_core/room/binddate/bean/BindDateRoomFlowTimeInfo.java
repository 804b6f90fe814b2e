package com.dratavan.xchat_android_core.room.binddate.bean;

import java.util.List;

import lombok.Data;

/**
 * <p> 绑定模式 </p>
 */
@Data
public class BindDateRoomFlowTimeInfo {

    /**
     * The possible values of flow, numbered from 1.
     */
    public static final int FLOW_PREPARE = 1;
    public static final int FLOW_INTRODUCTION = 2;
    public static final int FLOW_PLAY = 3;
    public static final int FLOW_SELECT = 4;
    public static final int FLOW_SUCCESS = 5;

    /**
     * time holds the room's remaining time, while startTime is kept separately.
     */
    private long startTime;
    /**
     * 房间剩余时间
     */
    private long time;
    /**
     * 男女麦上麦人数限制
     */
    private int applyNum;
    /**
     * @see #FLOW_PREPARE
     * @see #FLOW_INTRODUCTION
     * @see #FLOW_PLAY
     * @see #FLOW_SELECT
     * @see #FLOW_SUCCESS
     */
    private int flow;

    private List<Integer> remainLightingOn;

}
