/*
 * Callbacks for room mode settings: opening and closing leave mode, loading all setting tags, and
 * updating pure mode. Each action has paired success and failure methods.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间View
 */
public interface RoomModeView extends MvpView {

    void leaveModeOpenSuccess();

    void leaveModeOpenFail(String error);

    void leaveModeCloseSuccess();

    void leaveModeCloseFail(String error);

    void onResultRequestTagAllSuccess(List<RoomSettingTabInfo> result);

    void onResultRequestTagAllFail(String error);

    /**
     * Generic hooks: one shows a failure as a toast, the other finishes the screen after a
     * success.
     */
    void onFailToToast(String error);

    void onSuccessToFinish();

    void onUpdateRoomPureMode(RoomInfo value);

    void reQuestRoomInfo(RoomInfo value);
}
