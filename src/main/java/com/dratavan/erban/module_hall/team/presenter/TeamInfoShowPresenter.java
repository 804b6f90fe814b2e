/*
 * Presenter for the team-info screen, with two requests to HTeamModel: loading team details and
 * changing whether team messages prompt the user. Each request is bound to the presenter's DESTROY
 * event, and results go to a TeamInfoShowView.
 */
package com.dratavan.erban.module_hall.team.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.team.view.TeamInfoShowView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

public class TeamInfoShowPresenter extends BaseMvpPresenter<TeamInfoShowView> {

    /**
     * Asks HTeamModel for the team's details by id. Only the failure path calls the view, through
     * onGetHTeamInfoFailed.
     */
    public void loadTeamInfo(String teamId) {
        HTeamModel.get().getDetailHTeamInfo(teamId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<HTeamInfo>() {
                    @Override
                    public void onSuccess(HTeamInfo data) {
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        if (getMvpView() == null){return;}
                        getMvpView().onGetHTeamInfoFailed(errorMsg);
                    }
                });

    }

    /**
     * Sends the new prompt setting for the team. The parameters are final because the callback
     * below reads prompt.
     */
    public void updateTeamPrompt(final long teamId, final boolean prompt) {
        HTeamModel.get().updateTeamPrompt(teamId, prompt)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The view gets the value that was requested, not anything parsed from the
                        // response string.
                        getMvpView().onUpdatePromptStatus(prompt);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        // Does nothing if the view has already detached, so a late failure is
                        // dropped.
                        if (getMvpView() == null){return;}
                        getMvpView().onUpdatePromptStatusFailed(errorMsg);
                    }
                });
    }

}
