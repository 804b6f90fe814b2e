/*
 * One PK team's state, holding its team number, score, MVP uid, protector with its score, and
 * member list.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import lombok.Data;

@Data
public class PKTeamInfo {

    /**
     * Named values for the team field below, matching its documented codes.
     */
    public static final int TEAM_NONE = 0;
    public static final int TEAM_BLUE = 1;
    public static final int TEAM_RED = 2;

    /**
     * 队伍:
     * 0:未选择
     * 1:蓝队
     * 2:红队
     */
    private int team;
    private long score;
    /**
     * mvp uid
     */
    private String mvp;
    private UserInfo protector;
    private long protecScore;
    private List<PKTeamMember> teamMembers;

}
