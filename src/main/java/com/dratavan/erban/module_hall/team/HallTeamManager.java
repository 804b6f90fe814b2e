/*
 * Keeps one shared instance, created on first use through the holder class, that stores a team id
 * and a fresh LiveData from init until reset clears both back to null.
 */
package com.dratavan.erban.module_hall.team;

import android.arch.lifecycle.MutableLiveData;

import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;

public class HallTeamManager {

    private static final class InstanceHolder {
        public static final HallTeamManager instance = new HallTeamManager();
    }

    public static HallTeamManager getInstance() {
        return InstanceHolder.instance;
    }

    private String teamId;
    private MutableLiveData<HTeamInfo> teamInfoLiveData;

    public void init(String teamId) {
        this.teamId = teamId;
        teamInfoLiveData = new MutableLiveData<>();
    }

    public void reset() {
        this.teamId = null;
        this.teamInfoLiveData = null;
    }
}
