/*
 * Reports whether saving the room helper succeeded or failed, and hands over room info.
 */
package com.dratavan.erban.avroom.view;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface RoomHelperView extends MvpView {

    void saveRoomHelperSuccess();
    void saveRoomHelperFail(Throwable error);
    void reQuestRoomInfo(RoomInfo roomInfo);
}
