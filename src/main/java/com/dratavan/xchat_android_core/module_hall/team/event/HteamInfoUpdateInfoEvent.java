/*
 * Event raised after a hall team's profile is updated; it carries the new profile, fixed at
 * construction.
 */
package com.dratavan.xchat_android_core.module_hall.team.event;

import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;

/**
 * 厅群资料已更新，带回新的资料
 */
public class HteamInfoUpdateInfoEvent {
    private final HTeamInfo data;

    public HteamInfoUpdateInfoEvent(HTeamInfo data) {
        this.data = data;
    }

    public HTeamInfo getData() {
        return data;
    }
}
