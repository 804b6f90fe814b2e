/*
 * Contract for core in-room operations. It covers moving users on and off mic seats, the
 * screen-ban list, closing the screen, and polling the online member count. It also covers paged
 * member queries by role, opening a room, and reading or refreshing mic seat data. Callback-style
 * and RxJava-style methods sit side by side.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.List;

public interface IRoomBaseModel extends IModel {

    void downMicroPhone(int position, Callback<String> callback);

    void upMicroPhone(int currentPosition, String account, String nick, boolean isInvite, Callback<String> callback);

    Single<String> updateOrUpMic(RoomPKInvitedUpMicMember roomPKInvitedUpMicMember);

    void markScreenBanList(long chatRoomId, String account, boolean isAdd, Callback<String> callback);

    Single<RoomInfo> closeScreen(long uid, boolean noLive);

    /**
     * Unlike the other queries, it returns an Observable, which may emit ChatRoomInfo more than
     * once.
     */
    Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long chatRoomId);

    //房间内的人员操作
    Single<List<ChatRoomMember>> queryManagerList(int page);

    Single<List<ChatRoomMember>> queryGuestList(int page);

    Single<List<ChatRoomMember>> queryNormalList(int page);

    Single<List<ChatRoomMember>> queryBlackList(int page);

    Single<List<ChatRoomMember>> queryScreenBanList(int page);

    /**
     * This overload names the room; the single-argument queryGuestList leaves the room to the
     * implementation.
     */
    Single<List<ChatRoomMember>> queryGuestList(int page, long roomId);

    Single<List<ChatRoomMember>> queryOnlineList(int page);

    Single<RoomResult> openRoom(int roomType, String title, String avatar, String cover, String roomPasswod);

    Single<List<MicroInfo>> reConnectQueryRoomMicInfo(long chatRoomId);

    Single<String> updateMyMicQueue(int selectIndex, String selfUid, UserInfo userInfo);

    Single<List<Entry<String, String>>> queryRoomMicInfo(long chatRoomId, boolean isOnlineNotify);
}
