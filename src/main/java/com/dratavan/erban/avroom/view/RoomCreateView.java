/*
 * Callbacks for creating a room: loading all room tags with a total page count, then creating the
 * room, which returns its id.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface RoomCreateView extends MvpView {

    void onAllTagResultFail(String error);

    void onAllTagResultSuccess(List<RoomSettingTabInfo> result, int totalPages);

    void onCreateRoomSuccess(long roomId);

    void onCreateRoomFail(String error);
}
