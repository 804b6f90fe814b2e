/*
 * Callbacks from TeamInfoShowPresenter: a failed detail load, and the success or failure of a
 * prompt-setting update.
 */
package com.dratavan.erban.module_hall.team.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface TeamInfoShowView extends MvpView {

    void onGetHTeamInfoFailed(String error);

    /**
     * Receives the prompt value that was sent, once the server accepts the change.
     */
    void onUpdatePromptStatus(boolean promptStatus);

    void onUpdatePromptStatusFailed(String error);
}
