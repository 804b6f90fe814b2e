// Stand-in for the NetEase IM SDK's TeamService: the teams and team members kept on this device.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public interface TeamService {
    Team queryTeamBlock(String teamId);

    TeamMember queryTeamMemberBlock(String teamId, String account);
}
