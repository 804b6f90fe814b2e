/*
 * Holds the data for one room PK round. It carries constants for the PK mode, the vote mode and
 * the status. It also holds the room and operator, timing, teams, result, remaining time and, per
 * team, the uids that sent gifts.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

@Data
public class RoomPkData {

    /**
     * 个人PK
     */
    public static final int PK_MODE_SOLO = 1;

    /**
     * 团队PK
     */
    public static final int PK_MODE_TEAM = 2;

    /**
     * 按礼物投票
     */
    public static final int VOTE_MODE_GIFT = 1;

    /**
     * 按人投票
     */
    public static final int VOTE_MODE_PERSON = 2;


    /**
     * 未开启PK
     */
    public static final int PK_STATUS_BEFORE_PK = 1;
    /**
     * 开启PK
     */
    public static final int PK_STATUS_IN_PK = 2;

    /**
     * 本轮PK结束
     */
    public static final int PK_STATUS_AFTER_PK = 3;
    /**
     * PK在结束前被终止
     */
    public static final int PK_STATUS_TERMINAL_PK_BEFORE_END = 4;


    /**
     * Value of result that marks a draw, as the result field's comment also says; no other result
     * values are defined here.
     */
    public static final int PK_RESULT_DRAW = 0;


    /**
     * id
     */
    private String pkId;
    /**
     * {@link #PK_MODE_TEAM}, {@link #PK_MODE_SOLO}
     */
    private int pkMode;

    /**
     * {@link #VOTE_MODE_GIFT}, {@link #VOTE_MODE_PERSON}
     */
    private int voteMode;

    /**
     * 开启PK房间
     */
    private long roomUid;

    /**
     * 操作者uid
     */
    private long operUid;

    /**
     * 时长
     */
    private long duration;

    /**
     * 开始时间
     */
    private long beginTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 队伍信息
     */
    private List<PKTeamInfo> teams;

    /**
     * 结果
     * 0：平局
     */
    private int result;


    /**
     * Holds one of the PK_STATUS_* values: not started, in progress, round finished, or stopped
     * before its end.
     */
    private int pkStatus;

    /**
     * 当前pk剩余时间
     */
    private long curPkTimeUntilEnd;



    /**
     * teamId -> {uid: uid集合}
     */
    private Map<Integer, Map<Long, Set<Long>>> sendGiftUids;
}
