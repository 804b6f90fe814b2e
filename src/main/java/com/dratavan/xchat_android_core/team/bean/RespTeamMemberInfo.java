/*
 * Holds the total member count and one page's member list.
 */
package com.dratavan.xchat_android_core.team.bean;

import java.util.List;

import lombok.Data;

/**
 * 群成员的一页：count 为成员总数
 */
@Data
public class RespTeamMemberInfo {
    private int count;
    private List<TeamMemberInfo> memberList;
}
