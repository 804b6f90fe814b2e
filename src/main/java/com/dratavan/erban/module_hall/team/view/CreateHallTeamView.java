/*
 * Implemented by the screen that creates a hall team. On success it gets the created HTeamInfo,
 * and on failure it gets the error message text.
 */
package com.dratavan.erban.module_hall.team.view;

import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * Result callbacks for CreateHallTeamPresenter.createHTeam.
 */
public interface CreateHallTeamView extends MvpView {
    void onCreateHTeamSuccess(HTeamInfo hTeamInfo);

    void onCreateHTeamFailed(String error);
}
