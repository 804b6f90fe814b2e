/*
 * View contract for a world's room page: it lists audio parties, shows world details, handles exit
 * and join outcomes, opens a team by id, and drives the join, invite, full-team and completion
 * dialogs.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.erban.miniworld.viewmodel.MiniWorldDetailInfoVM;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface WorldRoomView extends MvpView {
    void worldRoomQuerySuccess(List<AudioPartyInfo> result);

    void finishView();

    void worldExitSuccess();

    void worldExitFail(String message);

    void worldJoinSuccess(String message);

    void worldJoinFail(String message);

    void dismissDialog();

    void showJoinTeamDialog(String errorMsg);

    void toTeam(String tid);

    void showInviteDialog();

    /**
     * Receives the same view model type that MiniWorldNoticeFrg.setWorldInfo consumes.
     */
    void showWorldInfo(MiniWorldDetailInfoVM info);

    void showTeamMemberFullDialog(String tId, String errorMsg);

    void showCompleteOperationDialog(String message);
}
