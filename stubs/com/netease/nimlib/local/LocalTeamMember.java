// Part of the stand-in for the NetEase IM SDK: a team member as the in-process IM keeps it.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

class LocalTeamMember implements TeamMember {
    private final String tid;
    private final String account;
    private final long joinTime = System.currentTimeMillis();
    volatile boolean mute;

    LocalTeamMember(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        // Every member reports Normal in this stub, the creator included, while the SDK gives the
        // team owner Owner and admins Manager.
        return TeamMemberType.Normal;
    }

    @Override
    public String getInvitorAccid() {
        return null;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public String getTeamNick() {
        return null;
    }

    @Override
    public boolean isInTeam() {
        return true;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }
}
