// Part of the stand-in for the NetEase IM UI kit: the observers of team and team member changes.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new CopyOnWriteArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new CopyOnWriteArrayList<>();

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (register) {
            teamObservers.add(observer);
        } else {
            teamObservers.remove(observer);
        }
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (register) {
            memberObservers.add(observer);
        } else {
            memberObservers.remove(observer);
        }
    }

    /**
     * Observers run on the caller's thread here; the kit's own observable posts its notices to the
     * main thread.
     */
    public void notifyTeamDataUpdate(Team team) {
        for (TeamDataChangedObserver observer : teamObservers) {
            observer.onUpdateTeams(Collections.singletonList(team));
        }
    }
}
