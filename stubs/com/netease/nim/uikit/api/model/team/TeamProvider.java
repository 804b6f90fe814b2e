// Part of the stand-in for the NetEase IM UI kit: the teams the kit shows, from the IM SDK.
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamProvider {

    public Team getTeamById(String teamId) {
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        Team team = getTeamById(teamId);
        if (callback != null) {
            callback.onResult(team != null, team, team != null ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
        }
    }
}
