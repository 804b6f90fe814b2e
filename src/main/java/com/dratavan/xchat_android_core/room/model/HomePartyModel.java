package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.orhanobut.logger.i;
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

import io.reactivex.ab;
import io.reactivex.r;
import io.reactivex.y;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Mic seat operations. Lock, unlock, open and mute go through the chat room SDK, not the HTTP
 * service.
 */
public class HomePartyModel extends RoomBaseModel implements IHomePartyModel {

    private interface HomePartyService {

        // 房间邀请别人上麦
        @POST("room/mic/invitemic")
        @FormUrlEncoded
        r<ServiceResult<String>> inviteMicroPhone(@Field("micUid") long micUid, @Field("roomId") long roomId
                , @Field("position") int position, @Field("ticket") String ticket, @Field("roomUid") long roomUID);

        // 房主同意上麦
        @POST("room/mic/upmic")
        @FormUrlEncoded
        r<ServiceResult<String>> upMicroPhone(@Field("position") int position, @Field("micUid") String micUid
                , @Field("roomId") String roomId, @Field("ticket") String ticket);

        // 房主踢下麦
        @POST("room/mic/downmic")
        @FormUrlEncoded
        r<ServiceResult<String>> downMicroPhone(@Field("position") int position, @Field("micUid") String micUid
                , @Field("roomId") String roomId, @Field("ticket") String ticket);

        // 房主请上麦
        @POST("room/mic/invitemic")
        @FormUrlEncoded
        r<ServiceResult<String>> inviteMictoPhone(@Field("position") int position, @Field("micUid") String micUid
                , @Field("roomId") String roomId, @Field("roomUid") String roomUid, @Field("ticket") String ticket);

        // 用户上麦踢下麦
        @POST("room/mic/kickmic")
        @FormUrlEncoded
        r<ServiceResult<String>> kickMicroPhone(@Field("position") int position, @Field("micUid") long micUid
                , @Field("roomId") long roomId, @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        // 房主加锁/开锁
        @POST("room/mic/lockpos")
        @FormUrlEncoded
        y<ServiceResult<String>> lockMicroPhone(@Field("position") int position, @Field("state") String status
                , @Field("roomUid") String roomUid, @Field("ticket") String ticket, @Field("uid") long userId);


        // 开麦/禁麦
        @POST("room/mic/lockmic")
        @FormUrlEncoded
        y<ServiceResult<String>> openMicroPhone(@Field("position") int position, @Field("state") int status
                , @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("uid") long userId);

        @GET("roomHelper/luckMic")
        y<ServiceResult<LuckMicInfo>> getLuckyMic(@Query("roomUid") long roomUid);
    }

    /**
     * Created in the constructor and created again on every getLuckyMic call.
     */
    HomePartyService api;

    public HomePartyModel() {
        api = RxNet.create(HomePartyService.class);
    }

    @Override
    public y<String> lockMicroPhone(int micPosition, long uid) {
        return lockOrUnLockMicroBySdk(micPosition, uid, MicroPositionStatus.LOCK);
    }

    @Override
    public y<String> unLockMicroPhone(int micPosition, long uid) {
        return lockOrUnLockMicroBySdk(micPosition, uid, MicroPositionStatus.UNLOCK);
    }

    @Override
    public y<String> openMicroPhone(int micPosition, long uid) {
        return openOrCloseMicroBySdk(micPosition, uid, MicroMICStatus.OPEN);
    }

    /**
     * Mutes the seat through the SDK unless the noble check below rejects the request.
     */
    @Override
    public y<String> closeMicroPhone(int micPosition, long uid) {
        // 检测是否可以
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        // Super admins skip this check, and so do empty seats (no queue entry). When the
        // occupant's noble level is refused by canKickMicroOrNot, the user sees a toast and the
        // Single fails without any SDK call. Integer.valueOf throws NumberFormatException if level
        // is not numeric.
        if (!SuperAdminUtil.isSuperAdmin() && info != null) {
            String level = (String) NobleUtil.getResource("level", info.mChatRoomMember);
            if (!TextUtils.isEmpty(level) && !NobleUtil.canKickMicroOrNot(Integer.valueOf(level))) {
                String errorMsg = "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(level)) + "陛下哦";
                ToastUtils.show(errorMsg);
                return y.a(new Throwable(errorMsg));
            }
        }

        return openOrCloseMicroBySdk(micPosition, uid, MicroMICStatus.MUTE);
    }

    @Override
    public y<LuckMicInfo> getLuckyMic(long roomId) {
        api = RxNet.create(HomePartyService.class);
        return api.getLuckyMic(roomId).a(RxHelper.handleSchedulers()).a(RxHelper.handleBeanData());
    }

    /**
     * Turns the SDK callback into a Single. On success it also posts a chat room notice for the
     * seat. The emitter succeeds whether or not that notice is delivered.
     */
    private y<String> lockOrUnLockMicroBySdk(int micPosition, long uid, final MicroPositionStatus status) {
        return y.a((ab<String>) emitter -> WJSDK.getService(ChatRoomService.class).updateMicPosition(uid, micPosition, status, new CallBack<List<MicroInfo>, ErrorResult>() {
            @Override
            public void onSuccess(List<MicroInfo> microInfos) {
                i.a((Object) ("lockOrUnLockMicroBySdk success, status=" + status + " pos=" + micPosition));
                // The attachment type is 305 when the seat is unlocked and 306 for every other
                // status.
                IMNetEaseManager.get().sendChatRoomMessage(createFreeMicChatRoomMessage(status == MicroPositionStatus.UNLOCK
                        ? 305 : 306, micPosition), false).c(chatRoomMessage -> {
                    // Adds the sent notice to the local message list, so the sender sees it as
                    // well.
                    IMNetEaseManager.get().addMessages(chatRoomMessage);
                }).c();
                emitter.onSuccess("Success");
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                i.b("lockOrUnLockMicroBySdk fail, status=" + status + " err=" + errorResult);
                // SDK failures reach subscribers as FailReasonException, keeping the SDK message
                // and code.
                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
            }
        }));
    }

    /**
     * Same callback-to-Single bridge as lockOrUnLockMicroBySdk, but no chat room notice is sent.
     */
    private y<String> openOrCloseMicroBySdk(int micPosition, long uid, final MicroMICStatus status) {
        return y.a((ab<String>) emitter -> WJSDK.getService(ChatRoomService.class).updateMicVoice(uid, micPosition, status, new CallBack<List<MicroInfo>, ErrorResult>() {
            @Override
            public void onSuccess(List<MicroInfo> microInfos) {
                i.a((Object) ("openOrCloseMicroBySdk success, status=" + status + " pos=" + micPosition));
                emitter.onSuccess("Success");
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                i.b("openOrCloseMicroBySdk fail, status=" + status + " err=" + errorResult);
                emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
            }
        }));
    }

    /**
     * Builds a QueuingMicAttachment of the given type, with the current user as operator. The seat
     * is sent as a string, for example 3 becomes "3". The room id is read from AvRoomDataManager
     * when the message is built.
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
