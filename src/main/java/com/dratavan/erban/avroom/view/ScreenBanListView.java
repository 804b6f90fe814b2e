/*
 * Callbacks for querying and changing the room's screen-ban list.
 */
package com.dratavan.erban.avroom.view;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间View
 */
public interface ScreenBanListView extends MvpView {


    void queryScreenBanListSuccess(List<ChatRoomMember> data);

    void queryScreenBanListFail(int code);

    /**
     * The boolean tells whether the user was added to the list or removed, on both success and
     * failure.
     */
    void makeScreenBanListSuccess(long uid,boolean makeScreenBanList);

    void makeScreenBanListFail(int code, String message,boolean makeScreenBanList);
}
