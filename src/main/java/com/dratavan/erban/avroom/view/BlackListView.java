/*
 * Reports blacklist queries and changes to the screen.
 */
package com.dratavan.erban.avroom.view;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * 房间View
 */
public interface BlackListView extends MvpView {


    void queryBlackListSuccess(List<ChatRoomMember> data);

    void queryBlackListFail(int code);

    /**
     * makeBlack tells whether the call added the user to the blacklist or removed them, on success
     * and failure alike.
     */
    void makeBlackListSuccess(long uid,boolean makeBlack);

    void makeBlackListFail(int code,String message,boolean makeBlack);
}
