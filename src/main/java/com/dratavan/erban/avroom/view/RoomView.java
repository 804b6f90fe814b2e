/*
 * Callbacks a room screen implements to follow room state: entering or failing to enter, mic seat
 * changes, kicks and bans, owner changes, muting, closing, leaving, and messages or dialogs to
 * show.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间View
 */
public interface RoomView extends MvpView {

    /**
     * micPostion is the seat index; onMic tells whether the user is now on that seat or has left
     * it.
     */
    void onMicUserUpdate(int micPostion, long uid, boolean onMic);

    /**
     * Success and failure of entering (onRoomEnterFailed) take the same parameters: result code,
     * error text, a history flag and the room info.
     */
    void onRoomEntered(int resCode, String errorStr, boolean fromHistory, RoomInfo entInfo);

    void onUserKicked(long uid);

    void onMicUpdated(RoomMicInfo micInfo, int position, long uid);

    void onMiniWorldInfo(MiniWorldInWorldInfo miniWorldInWorldInfo);

    void onLuckMicInfo(LuckMicInfo luckMicInfo);

    void showToast(String message);

    void showActionDialog(List<ActionDialogInfo> result);

    void onMicIndexChanged(int mic);

    void onRoomEnterFailed(int resCode, String errorStr, boolean fromHistory, RoomInfo entInfo);

    void onUserBanned(long uid);

    /**
     * showErrorToast and showToast both take plain text; showNotice takes notice text.
     */
    void showErrorToast(String error);

    void showNotice(String notice);

    void onLeaveRoom();

    void onRoomInit();

    void onRoomRefresh();

    void onRoomOwnerChanged();

    void onRoomMuted();

    void onRoomUnmuted();

    void onRoomClosed();
}
