/*
 * MVP view callbacks for room sign-in and reward flows: the result of a follow-enter call, a
 * completed sign-in, new-user and invite award packages, the normal sign-in case, and a request to
 * leave a given room.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.InvitePackageInfo;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface RoomSignView extends MvpView {
    void onFollowEnterSuccess(FollowEnterInfo data);


    void onSignSuccess();

    void onNewUserPackage(List<ActivityPackAwardItemListInfo> data);

    void onInvitePackage(List<ActivityPackAwardItemListInfo> data, InvitePackageInfo invitePackageInfo);

    void onNormalSign();

    void exitRoom(RoomInfo mCurrentRoomInfo);

}
