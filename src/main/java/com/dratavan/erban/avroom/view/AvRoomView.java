/*
 * Callbacks from the room presenter to the room screen: room info and entering results, the room
 * closing, the user being blacklisted, leaving, activity dialogs, a minor-mode restriction, and
 * monster info; the info, entering, dialog and monster requests each report success or failure
 * through a pair of methods.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间页：取房间信息、进房的结果，房间关闭、被拉黑，活动弹窗，未成年模式限制
 */
public interface AvRoomView extends MvpView {

    void requestRoomInfoSuccessView(RoomInfo info);

    void requestRoomInfoFailView(Throwable error);

    void enterRoomSuccess();

    void enterRoomFail(int code, String error);

    void showFinishRoomView();

    void showBlackEnterRoomView();

    void dismissLoadingDialog();

    void exitRoom(RoomInfo roomInfo);

    void onGetActionDialog(List<ActionDialogInfo> infos);

    void onGetActionDialogError(String msg);

    void recoverRoomMinWhenPmLimit(Throwable throwable);

    void getMonsterInfoSuccess(MonsterInfo info);

    void getMonsterInfoFail(String msg);
}
