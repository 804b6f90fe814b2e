/*
 * Supplies member lists for the room invite screen. getPageMembers chooses between the online list
 * and the guest list, both inherited from RoomBaseModel. fetchRoomMembersByKeyword searches the
 * current chat room through the IM SDK's ChatRoomService and turns its callback into a Single.
 * That Single subscribes on the io scheduler and delivers results on the Android main thread.
 */
package com.dratavan.xchat_android_core.room.model;

import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomInviteModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends RoomBaseModel implements IRoomInviteModel {


    /**
     * inviteType 1 selects the online list. Any other value falls through to the guest list, which
     * also receives userId.
     */
    @Override
    public Single<List<ChatRoomMember>> getPageMembers(int inviteType, long userId) {
        if (inviteType == 1){
            // 查询在线列表
            return queryOnlineList(500);
        }
        // 查询房间嘉宾列表
        return queryGuestList(50,userId);
    }

    public Single<List<ChatRoomMember>> fetchRoomMembersByKeyword(String keyword){
        // Single.create turns the SDK's callback into a Single. Each path calls exactly one of
        // onSuccess or onError, so the Single always finishes.
        return Single.<List<ChatRoomMember>>create(emitter -> {
            RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (mCurrentRoomInfo != null){
                // The search runs in the current room's roomId, with results sorted ascending.
                WJSDK.getService(ChatRoomService.class).fetchRoomMembersByKeyword(mCurrentRoomInfo.getRoomId(), keyword, 500,  FetchSortType.ASC,new CallBack<List<ChatRoomMemberWrapper> , ErrorResult>(){

                    @Override
                    public void onSuccess(List<ChatRoomMemberWrapper> data) {
                        // Each wrapper is unwrapped to its ChatRoomMember. A null result from the
                        // SDK gives an empty list rather than an error.
                        List<ChatRoomMember> datas  = new ArrayList<>();
                        if (data != null){
                            for (ChatRoomMemberWrapper wrap : data){
                                datas.add(wrap.getChatRoomMember());
                            }
                        }
                        emitter.onSuccess(datas);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // The SDK's message and error code are kept in a FailReasonException, so
                        // subscribers can branch on the code.
                        emitter.onError(new FailReasonException(errorResult.getErrorMsg(),errorResult.getErrorCode()));
                    }
                });
            } else {
                // When the user is not in a room, this fails at once without calling the SDK.
                emitter.onError(new Throwable("RoomInfo is null"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
