/*
 * Handles seat ("mic") operations for a party room. Lock/unlock and open/mute of a position go
 * through the chat room SDK's ChatRoomService callbacks, which are wrapped in RxJava Singles that
 * complete with "Success" or fail with a FailReasonException. A successful lock or unlock also
 * broadcasts a custom queuing-mic chat message and adds it to the local message list. The
 * lucky-mic lookup is an HTTP call through the Retrofit interface that RxNet creates.
 * closeMicroPhone first applies a noble-level check that can refuse the mute before the SDK is
 * called.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IHomePartyModel;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomePartyModel extends RoomBaseModel implements IHomePartyModel {

    /**
     * Retrofit endpoints relative to RxNet's base URL. The POST methods send form-encoded fields,
     * most of them carrying a ticket. Of these endpoints, only getLuckyMic is called in this
     * class.
     */
    private interface HomePartyService {

        // 房间邀请别人上麦
        @POST("room/mic/invitemic")
        @FormUrlEncoded
        Observable<ServiceResult<String>> inviteMicroPhone(@Field("micUid") long micUid, @Field("roomId") long roomId
                , @Field("position") int position, @Field("ticket") String ticket, @Field("roomUid") long roomUID);

        // 房主同意上麦
        @POST("room/mic/upmic")
        @FormUrlEncoded
        Observable<ServiceResult<String>> upMicroPhone(@Field("position") int position, @Field("micUid") String micUid
                , @Field("roomId") String roomId, @Field("ticket") String ticket);

        // 房主踢下麦
        @POST("room/mic/downmic")
        @FormUrlEncoded
        Observable<ServiceResult<String>> downMicroPhone(@Field("position") int position, @Field("micUid") String micUid
                , @Field("roomId") String roomId, @Field("ticket") String ticket);

        // 房主请上麦
        @POST("room/mic/invitemic")
        @FormUrlEncoded
        Observable<ServiceResult<String>> inviteMictoPhone(@Field("position") int position, @Field("micUid") String micUid
                , @Field("roomId") String roomId, @Field("roomUid") String roomUid, @Field("ticket") String ticket);

        // 用户上麦踢下麦
        @POST("room/mic/kickmic")
        @FormUrlEncoded
        Observable<ServiceResult<String>> kickMicroPhone(@Field("position") int position, @Field("micUid") long micUid
                , @Field("roomId") long roomId, @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        // 房主加锁/开锁
        @POST("room/mic/lockpos")
        @FormUrlEncoded
        Single<ServiceResult<String>> lockMicroPhone(@Field("position") int position, @Field("state") String status
                , @Field("roomUid") String roomUid, @Field("ticket") String ticket, @Field("uid") long userId);


        // 开麦/禁麦
        @POST("room/mic/lockmic")
        @FormUrlEncoded
        Single<ServiceResult<String>> openMicroPhone(@Field("position") int position, @Field("state") int status
                , @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("uid") long userId);

        /**
         * Single GET request that passes the room owner's uid as the roomUid query parameter.
         */
        @GET("roomHelper/luckMic")
        Single<ServiceResult<LuckMicInfo>> getLuckyMic(@Query("roomUid") long roomUid);
    }

    /**
     * Built in the constructor and rebuilt on every getLuckyMic call.
     */
    HomePartyService api;

    public HomePartyModel() {
        api = RxNet.create(HomePartyService.class);
    }

    @Override
    public Single<String> lockMicroPhone(int micPosition, long uid) {
        return lockOrUnLockMicroBySdk(micPosition, uid, MicroPositionStatus.LOCK);
    }

    @Override
    public Single<String> unLockMicroPhone(int micPosition, long uid) {
        return lockOrUnLockMicroBySdk(micPosition, uid, MicroPositionStatus.UNLOCK);
    }

    @Override
    public Single<String> openMicroPhone(int micPosition, long uid) {
        return openOrCloseMicroBySdk(micPosition, uid, MicroMICStatus.OPEN);
    }

    @Override
    public Single<String> closeMicroPhone(int micPosition, long uid) {
        // 检测是否可以
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        // Super admins and empty positions skip the check. Otherwise the noble level is read from
        // the seated member's resources. If that level is present and NobleUtil.canKickMicroOrNot
        // rejects it, the user is shown a toast and the returned Single fails without contacting
        // the SDK.
        if (!SuperAdminUtil.isSuperAdmin() && info != null) {
            String level = (String) NobleUtil.getResource("level", info.mChatRoomMember);
            if (!TextUtils.isEmpty(level) && !NobleUtil.canKickMicroOrNot(Integer.valueOf(level))) {
                String errorMsg = "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(level)) + "陛下哦";
                ToastUtils.show(errorMsg);
                return Single.error(new Throwable(errorMsg));
            }
        }

        return openOrCloseMicroBySdk(micPosition, uid, MicroMICStatus.MUTE);
    }

    @Override
    public Single<LuckMicInfo> getLuckyMic(long roomId) {
        api = RxNet.create(HomePartyService.class);
        // Applies RxHelper's scheduler transformer first and then handleBeanData, which unwraps
        // the LuckMicInfo from the ServiceResult.
        return api.getLuckyMic(roomId).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData());
    }

    private Single<String> lockOrUnLockMicroBySdk(int micPosition, long uid, final MicroPositionStatus status) {
        // Single.create defers the SDK call until subscription, so each subscriber sends its own
        // updateMicPosition request. The callback then completes the emitter exactly once, through
        // onSuccess or onError.
        return Single.create((SingleOnSubscribe<String>) emitter -> WJSDK.getService(ChatRoomService.class).updateMicPosition(uid, micPosition, status, new CallBack<List<MicroInfo>, ErrorResult>() {
            @Override
            public void onSuccess(List<MicroInfo> microInfos) {
                Logger.d((Object) ("lockOrUnLockMicroBySdk success, status=" + status + " pos=" + micPosition));
                // Message type 305 is used when the status is UNLOCK and 306 for any other status.
                // The send is subscribed to separately and the emitter succeeds right away, so the
                // caller's Single does not wait for the broadcast, and a failed broadcast is not
                // reported to it.
                IMNetEaseManager.get().sendChatRoomMessage(createFreeMicChatRoomMessage(status == MicroPositionStatus.UNLOCK
                        ? 305 : 306, micPosition), false).doOnSuccess(chatRoomMessage -> {
                    IMNetEaseManager.get().addMessages(chatRoomMessage);
                }).subscribe();
                emitter.onSuccess("Success");
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                Logger.e("lockOrUnLockMicroBySdk fail, status=" + status + " err=" + errorResult);
                // Turns the SDK error into a FailReasonException that keeps both the error message
                // and the error code, so subscribers can branch on the code.
                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
            }
        }));
    }

    private Single<String> openOrCloseMicroBySdk(int micPosition, long uid, final MicroMICStatus status) {
        // Same wrapping as the lock path, but it calls updateMicVoice, and success sends no chat
        // message.
        return Single.create((SingleOnSubscribe<String>) emitter -> WJSDK.getService(ChatRoomService.class).updateMicVoice(uid, micPosition, status, new CallBack<List<MicroInfo>, ErrorResult>() {
            @Override
            public void onSuccess(List<MicroInfo> microInfos) {
                Logger.d((Object) ("openOrCloseMicroBySdk success, status=" + status + " pos=" + micPosition));
                emitter.onSuccess("Success");
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                Logger.e("openOrCloseMicroBySdk fail, status=" + status + " err=" + errorResult);
                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
            }
        }));
    }

    /**
     * Builds the queuing-mic attachment for a position change. The position is stored as a string,
     * the current user's nick and uid are recorded as the operator, and the message is addressed
     * to the room id held by AvRoomDataManager. The method is static and package-private, so other
     * classes in this package can build the same message.
     */
    static ChatRoomMessage createFreeMicChatRoomMessage(int type, long micPosition) {
        QueuingMicInfo queuingMicInfo = new QueuingMicInfo();
        queuingMicInfo.setMicPos(String.valueOf(micPosition));
        queuingMicInfo.setOperatorNick(UserModel.get().getNick());
        queuingMicInfo.setOperatorUid(String.valueOf(AuthModel.get().getCurrentUid()));

        QueuingMicAttachment attachment = new QueuingMicAttachment(type);
        attachment.setQueuingMicInfo(queuingMicInfo);
        return ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment);
    }

}
