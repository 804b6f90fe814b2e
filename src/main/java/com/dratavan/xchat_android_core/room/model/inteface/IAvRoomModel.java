/*
 * Contract for the main room model. It covers leaving and exiting rooms, fetching room info and
 * results, entering the chat room, and loading activity and reward data. It also covers setting
 * admin and blacklist status and listing or searching party rooms. Callback-based methods sit
 * beside RxJava Single and Observable returns, so each caller must use the style its method
 * declares.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.google.gson.JsonElement;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.CharmValueRankingAward;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.List;

public interface IAvRoomModel {

    void quitRoom(String reason);

    /**
     * One overload names the room to leave on the server. The other takes only the callback and
     * leaves the choice of room to the implementation.
     */
    void quitRoomForOurService(long roomId, Callback<String> callback);

    void quitRoomForOurService(Callback<String> callback);

    Observable<ServiceResult<String>> quitUserRoom();

    Observable<String> quitUserRoomV2();

    void exitRoom(Callback<RoomInfo> loadingCallback);

    void requestRoomInfoFromService(long roomId, Callback<RoomInfo> callback);

    Single<RoomInfo> requestRoomInfo(long roomUid);

    Single<RoomResult> requestRoomResult(long uid, int ticket);

    Single<EnterChatRoomResultData> enterRoom(RoomInfo roomInfo, int tryTimes);

    /**
     * The longer enterRoom overload adds the isThirdAct and isAnonymousUid flags. Both overloads
     * take a tryTimes count.
     */
    Single<EnterChatRoomResultData> enterRoom(RoomInfo roomInfo, int tryTimes, boolean isThirdAct, boolean isAnonymousUid);

    void getActionDialog(int designate, Callback<ActivityInfo> callbakc);

    Single<RoomResult> getUserRoom(long uid);

    Single<ServiceResult<JsonElement>> getLimitRoomInfo();

    Single<ServiceResult<List<CharmValueRankingAward>>> getMcAward();

    Single<RoomInfo> requestRoomInfoV2(long uid, int time);

    void getNormalChatMember(long roomuid, long uid);

 /*
    操作房间管理员
     */

    //设为管理员
    Single<String> markManager(long uid);

    //拉入黑名单
    Single<String> markBlack(long uid);

    Single<String> removeBlack(long uid);

    Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList();

    Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String keyWords, int pageNumber);

    /**
     * 加入房间
     */
    Single<ServiceResult<RoomInfo>> userRoomIn(long roomId);

    Single<TimerBean> getRoomActTimer(long roomId);
}
