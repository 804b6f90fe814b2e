/*
 * Holds one team member's team id, account, member type, team nickname and in-team flag, which are
 * filled through setters and read back through the TeamMember getters. The other interface methods
 * ignore any state and return fixed values: an empty inviter id, join time 0, never muted, and a
 * null extension map, so callers reading the extension get null.
 */
package com.dratavan.erban.team.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

public class NimTeamMember implements TeamMember {

    private String tid;
    private String account;
    private TeamMemberType type;
    private String teamNick;
    private boolean isInTeam;


    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    /**
     * Sets the flag that isInTeam reports; the field stays false until this is called.
     */
    public void setInTeam(boolean inTeam) {
        isInTeam = inTeam;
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
        return type;
    }

    @Override
    public String getInvitorAccid() {
        return "";
    }

    @Override
    public long getJoinTime() {
        return 0;
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public boolean isInTeam() {
        return isInTeam;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }
}
