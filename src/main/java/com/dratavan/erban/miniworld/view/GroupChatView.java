/*
 * Callbacks for a group chat screen: paired success and failure methods for loading chat info,
 * updating it and creating a world room, plus one result-code callback for opening a room that
 * carries extra values as varargs.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface GroupChatView extends MvpView {
    void groupChatGetSuccess(MWChatInfo info);

    void groupChatGetFail();

    void updateSuccess();

    void updateFail(String msg);

    void worldRoomCreateSuccess(String roomUid);

    void requestOpenRoomResult(int result, Object... data);

    void worldRoomCreateFail(String msg);
}
