// Stand-in for the NetEase IM SDK's TeamMember: an account's membership of a team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;
import java.util.Map;

public interface TeamMember extends Serializable {
    String getTid();

    String getAccount();

    TeamMemberType getType();

    String getInvitorAccid();

    long getJoinTime();

    boolean isMute();

    String getTeamNick();

    boolean isInTeam();

    Map<String, Object> getExtension();
}
