/*
 * Describes a team member with ids, nicknames, avatar, role, disable flag and level;
 * getTeamMemberRoleName maps a role code to a Chinese label.
 */
package com.dratavan.xchat_android_core.team.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import lombok.Data;

/**
 * 群成员：role 1 为群主，2 为管理员，3 为普通成员；disable 为是否被禁言
 */
@Data
public class TeamMemberInfo {
    private String id;
    private long uid;
    private String account;
    private long erbanNo;
    private String nick;
    private String teamNick;
    private String avatar;
    private int role;
    private boolean disable;
    private UserLevelVo userLevelVo;

    /**
     * Any role other than 1 or 2, including 0 or unknown codes, falls back to the plain member
     * label.
     */
    public static String getTeamMemberRoleName(int role) {
        switch (role) {
            case 1:
                return "群主";
            case 2:
                return "管理员";
            default:
                return "成员";
        }
    }
}
