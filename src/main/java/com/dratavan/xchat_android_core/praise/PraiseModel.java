/*
 * Handles liking users and the private chat gate for one shared instance. praise, deleteLike and
 * isPraised call the server, deliver results on the Android main thread and post PraiseEvent or
 * IsLikedEvent on EventBus, so other screens learn of changes without holding the Single. A
 * successful like of the owner of the current room also broadcasts a follow tip to that room.
 * isChatAllow does not call the server: it decides from the NetEase IM recent contacts and the
 * cached login user's levels, or simply allows chat when CHAT_SWITCH is false.
 */
package com.dratavan.xchat_android_core.praise;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.BooleanResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 点赞相关model
 */

public class PraiseModel extends BaseModel implements IPraiseModel {

    /**
     * Read when isChatAllow is called, not when its Single is subscribed, so changing it only
     * affects later calls.
     */
    public static boolean CHAT_SWITCH = true;

    public static PraiseModel get() {
        return Helper.INSTANCE;
    }

    private PraiseModel() {
    }

    /**
     * 点赞
     */
    @Override
    public Single<String> praise(long likeUid, boolean isPraise) {

        // The type is sent as "1" to like and "2" to cancel. For example, praise(123, true) sends
        // type "1" and likedUid "123". Any non-success response becomes a Throwable carrying the
        // server message.
        return RxNet.create(Api.class)
                .praise(AuthModel.get().getTicket(), String.valueOf(isPraise ? 1 : 2), likeUid + "")
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just(isPraise ? "点赞成功" : "取消点赞成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<String>() {
                    // This runs on the main thread after each successful subscription: it sends
                    // the room tip when needed, refreshes the cached user without waiting, then
                    // posts the event.
                    @Override
                    public void accept(String s) throws Exception {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // The tip is sent only for a like, not a cancel, and only when the liked
                        // uid owns the room the user is in.
                        if (roomInfo != null && roomInfo.getUid() == likeUid && isPraise) {
                            sendAttentionRoomTipMsg(likeUid);
                        }
                        UserModel.get().updateCurrentUserInfo().subscribe();
                        EventBus.getDefault().post(new PraiseEvent(isPraise, likeUid));
                    }
                }).doOnError(e -> EventBus.getDefault().post(new PraiseEvent(e.getMessage(), likeUid)));
    }

    /**
     * Like praise, this rejects a non-success response with the server message, but it posts no
     * event and refreshes no user data.
     */
    @Override
    public Single<String> deleteLike(long likeUid) {
        return RxNet.create(Api.class)
                .deleteLike(AuthModel.get().getTicket(), likeUid + "")
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> stringServiceResult) throws Exception {
                        if (stringServiceResult.isSuccess()) {
                            return Single.just("成功");
                        } else {
                            return Single.error(new Throwable(stringServiceResult.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Boolean> isPraised(long likeUid) {
        // handleBeanData turns the BooleanResult into a plain Boolean. IsLikedEvent is posted only
        // on success, with the uid attached so listeners can match it.
        return RxNet.create(Api.class)
                .isLike(String.valueOf(likeUid))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSuccess(bool -> EventBus.getDefault().post(new IsLikedEvent(bool, likeUid)));
    }

    /**
     * The Boolean is decided on the device, so the server endpoint Api.isChatAllow is not involved
     * here.
     */
    @Override
    public Single<Boolean> isChatAllow(String likeUid) {
        if (CHAT_SWITCH) {
            return Single.create(new SingleOnSubscribe<Boolean>() {
                @Override
                public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                    // subscribeOn only moves this query call off the main thread; the callback
                    // runs on whatever thread the IM SDK uses, and observeOn brings the result
                    // back to the main thread.
                    NIMClient.getService(MsgService.class)
                            .queryRecentContacts()
                            .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                                @Override
                                public void onResult(int code, List<RecentContact> result, Throwable exception) {
                                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                                    UserLevelVo vo = null;
                                    if (userInfo != null) {
                                        vo = userInfo.getUserLevelVo();
                                    }
                                    boolean temp = false;
                                    // A null or empty contact list skips the search, and then only
                                    // the level check can allow chat.
                                    if (!ListUtils.isEmpty(result)) {
                                        for (RecentContact recentContact : result) {
                                            if (recentContact.getContactId().equals(likeUid)) {
                                                temp = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Chat is allowed if the user already has a recent contact
                                    // with likeUid, or has an experience or charm level above 1.
                                    // For example, an experience level of 2 allows chat even with
                                    // no prior contact. A Single emitter keeps only its first
                                    // onSuccess and ignores later ones, so the final false applies
                                    // only when neither condition held.
                                    if (temp) {
                                        e.onSuccess(true);
                                    } else if (vo != null && (vo.getExperLevelSeq() > 1
                                            || vo.getCharmLevelSeq() > 1)) {
                                        e.onSuccess(true);
                                    }
                                    e.onSuccess(false);
                                }
                            });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // With the switch off, chat is always allowed without any IM query.
            return Single.create(new SingleOnSubscribe<Boolean>() {
                @Override
                public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                    emitter.onSuccess(true);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 公屏关注消息
     */
    private void sendAttentionRoomTipMsg(long uid) {
        // 只房主可以
        if (!AvRoomDataManager.get().isRoomOwner(uid)) {
            return;
        }
        // super admin用户不发送
        if (SuperAdminUtil.isSuperAdmin()) {
            // The tip is skipped when the current user is a super admin, and also when the uid
            // does not own the current room.
            return;
        }
        // 被关注人的昵称, 发送人uid,昵称,类型
        UserModel.get()
                .getUserInfo(uid)
                .subscribe(userInfo -> {
                    // The room is read again here because the user lookup is asynchronous and the
                    // user may have left the room meanwhile.
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null || userInfo == null) {
                        return;
                    }
                    UserInfo myUserInfo = UserModel.get().getCacheLoginUserInfo();
                    // The sender fields come from the cached login user and the target fields from
                    // the looked-up owner, so the tip reads as the current user following the room
                    // owner.
                    RoomTipAttachment attachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER);
                    attachment.setUid(myUserInfo.getUid());
                    attachment.setNick(myUserInfo.getNick());
                    attachment.setTargetUid(uid);
                    attachment.setTargetNick(userInfo.getNick());
                    ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(
                            roomInfo.getRoomId(),
                            attachment);
                    // 广播到房间
                    IMNetEaseManager.get().sendChatRoomMessage(message, true)
                            .subscribe(chatRoomMessage -> {
                                if (chatRoomMessage == null) {
                                    return;
                                }
                                // The message sent is also added to the local message list, since
                                // the sender does not receive its own broadcast back.
                                IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                            });
                });
    }

    interface Api {

        /**
         * 点赞
         *
         * @param type       1.加点赞
         * @param praiseUser 点赞用户
         */
        @POST("/fans/like")
        Single<ServiceResult<String>> praise(
                @Query("ticket") String ticket,
                @Query("type") String type,
                @Query("likedUid") String praiseUser
        );

        /**
         * 删除 点赞
         */
        @POST("/fans/fdelete")
        Single<ServiceResult<String>> deleteLike(@Query("ticket") String ticket,
                                            @Query("likedUid") String uid
        );

        /**
         * 是否已经点赞
         */
        @GET("/fans/islike")
        Single<BooleanResult> isLike(@Query("isLikeUid") String isLikeUid);


        /**
         * 是否可聊天
         */
        @GET("/private/chat/allow")
        Single<BooleanResult> isChatAllow(@Query("ticket") String ticket,
                                     @Query("uid") long uid,
                                     @Query("likeUid") long likeUid);
    }

    /**
     * The instance is created once, when get first touches this holder class.
     */
    private static final class Helper {
        public static final PraiseModel INSTANCE = new PraiseModel();
    }
}
