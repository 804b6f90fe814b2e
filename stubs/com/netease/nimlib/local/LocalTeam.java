// Part of the stand-in for the NetEase IM SDK: a team and its members as the in-process IM keeps them.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.LinkedHashMap;
import java.util.Map;

class LocalTeam implements Team {
    final String id;
    final String name;
    final String creator;
    final Map<String, LocalTeamMember> members = new LinkedHashMap<>();
    /** the extension the app's server keeps on the team */
    String extServer;

    LocalTeam(String id, String name, String creator) {
        this.id = id;
        this.name = name;
        this.creator = creator;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public TeamTypeEnum getType() {
        return TeamTypeEnum.Advanced;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public int getMemberCount() {
        return members.size();
    }

    @Override
    public boolean isMyTeam() {
        return members.containsKey(LocalIm.get().account);
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return TeamMessageNotifyTypeEnum.All;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }
}
