/*
 * Presenter for a multi-seat voice room that turns the room screen's actions into model and IM
 * calls and reports results back through RoomView. Seat actions cover taps, lock and unlock,
 * taking or leaving a seat, invites, opening and closing a mic, and a resync after reconnecting;
 * the rest covers chat text, the dragon-ball face game, the chat-screen switch, praise, mini-world
 * checks and lucky-mic data. Every method reads shared room state from the AvRoomDataManager
 * singleton, and most return early when its mCurrentRoomInfo is null. Dragon-game state
 * (haveStartDragon and the dragons index list) is also kept there and passed between the face,
 * clear and result methods. Rx subscriptions are tied to presenter lifecycle events or kept in
 * disposables, which is disposed on destroy.
 */
package com.dratavan.erban.avroom.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.erban.avroom.view.RoomView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.dragonball.DragonBallModel;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <p> 房间的操作 </p>
 */
public class HomePartyPresenter extends BaseMvpPresenter<RoomView> {


    /**
     * Issues the seat requests (lock, unlock, up, down, open, close, reconnect query, lucky mic);
     * each presenter builds its own, while avRoomModel is the shared instance from
     * AvRoomModel.get().
     */
    private final HomePartyModel homePartyModel;
    private final AvRoomModel avRoomModel;
    private final SuperAdminModel superAdminModel;
    /**
     * True while no lock request is in flight: lockMic clears it before sending and only the
     * success or error callback sets it back, so taps made meanwhile are dropped.
     */
    private boolean lockBusy = true;
    /**
     * Same gate as lockBusy, but for unlockMic and its two callbacks.
     */
    private boolean unlockBusy = true;
    /**
     * Holds only the unlock subscriptions; all other streams are bound to presenter events
     * instead, and this set is disposed in onDestroyPresenter.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public HomePartyPresenter() {
        homePartyModel = new HomePartyModel();
        avRoomModel = AvRoomModel.get();
        superAdminModel = new SuperAdminModel();
    }


    /**
     * 用户麦位点击事件产生
     */
    public void clickMicPosition(int mMicPosition) {
        // With no current room there is no seat table to read, so the tap is ignored.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        long currentUid = AuthModel.get().getCurrentUid();
        // Owner, admin and super admin always take the management path, whatever the seat's lock
        // or queue state, and never reach the member checks below.
        if (AvRoomDataManager.get().isRoomOwner(currentUid)
                || AvRoomDataManager.get().isRoomAdmin(currentUid)
                || SuperAdminUtil.isSuperAdmin()) {
            showMicMember(mMicPosition, currentUid);
            return;
        }

        // Null when the seat table has no entry for this position, in which case the tap does
        // nothing.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(mMicPosition);
        if (roomQueueInfo == null) {
            return;
        }
        RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;
        // A regular user can't take a locked seat; the toast appears only in queue mode, and it
        // differs by whether the user is already on some seat.
        if (mRoomMicInfo.isMicLock()) {
            if (AvRoomDataManager.get().isQueuingMicro()) {
                //排麦中，不能上麦
                String unlockedMicPositionToast = "";
                if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                    unlockedMicPositionToast = "你已经在麦上啦";
                } else {
                    unlockedMicPositionToast = "要排麦才可以上麦哦~";
                }
                ToastUtils.show(unlockedMicPositionToast);
            }
            return;
        }

        // In queue mode a user who has signed up (myIsInQueue) must cancel the sign-up before
        // tapping a free seat.
        if (AvRoomDataManager.get().isQueuingMicro() &&
                AvRoomDataManager.get().myIsInQueue) {
            //排麦中，不能上麦
            String unlockedMicPositionToast = "取消报名才可以上麦哦！";
            ToastUtils.show(unlockedMicPositionToast);
            return;
        }
        // Every check passed: the view gets the position and current uid with false as the third
        // argument and decides what to do next.
        if (getMvpView() != null) {
            getMvpView().onMicUserUpdate(mMicPosition, currentUid, false);
        }

    }



    private void showMicMember(int mMicPosition, long currentUid) {
        // Hands the seat's RoomMicInfo to the view for the management menu; skipped when the
        // position has no queue entry.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(mMicPosition);
        if (roomQueueInfo == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().onMicUpdated(roomQueueInfo.mRoomMicInfo, mMicPosition, currentUid);
        }

    }




    /**
     * 锁坑
     */
    public void lockMic(int position) {
        if (!lockBusy) return;

        // Example: lockMic(2) with a room open sends lockMicroPhone(2, roomUid); a second lockMic
        // call before the response returns at the lockBusy check.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        lockBusy = false;
        // The uid sent is the room's uid from RoomInfo.getUid(), not AuthModel's current uid; the
        // same value is used in the log lines.
        long currentUid = roomInfo.getUid();
        // Bound to DESTROY, so the request is dropped if the presenter is destroyed first; the
        // result is only logged and lockBusy reset.
        homePartyModel.lockMicroPhone(position, currentUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(consumeLock -> onLockSuccess(currentUid, consumeLock))
                .doOnError(e -> onLockFailed(currentUid, e))
                .subscribe();
    }

    private void onLockSuccess(long currentUid, String consumeLock) throws Exception {
        Logger.i("用户%1$s锁坑成功: %2$s", currentUid, consumeLock);
        lockBusy = true;
    }

    private void onLockFailed(long currentUid, Throwable e) throws Exception {
        // RxHelper.getNotEmptyError is used so the log line has text even when the throwable's
        // message is empty.
        Logger.i("用户%1$s锁坑失败: %2$s", currentUid, RxHelper.getNotEmptyError(e));
        lockBusy = true;
    }

    /**
     * 解锁
     */
    public void unlockMic(int position) {
        if (!unlockBusy) return;

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        long currentUid = roomInfo.getUid();
        // Only admin or owner may unlock; for anyone else the call does nothing and unlockBusy
        // stays true.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(currentUid)) {
            unlockBusy = false;
            // This request is not bound to a presenter event, so its Disposable is kept in
            // disposables to be cancelled on destroy.
            Disposable subscribe = homePartyModel.unLockMicroPhone(position, currentUid)
                    .subscribe(consumeLock -> onUnlockSuccess(currentUid, consumeLock),
                            e -> onUnlockFailed(currentUid, e));
            if (disposables != null) {
                disposables.add(subscribe);
            }
        }
    }

    private void onUnlockSuccess(long currentUid, String consumeLock) throws Exception {
        Logger.i("用户%1$s解麦成功: %2$s", currentUid, consumeLock);
        unlockBusy = true;
    }

    private void onUnlockFailed(long currentUid, Throwable e) throws Exception {
        // Unlike the lock path, this logs e.getMessage() directly, which may be null.
        Logger.i("用户%1$s解麦失败: %2$s", currentUid, e.getMessage());
        unlockBusy = true;
    }

    /**
     * 下麦
     * @param mMicPosition      被操作的麦位（一般我可以操作我自己）
     * @param showDownMicTip    是否显示用户是否下麦的提示
     */
    public void downMic(int mMicPosition, boolean showDownMicTip) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        //下麦当前用户
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // The uid is used only in the log lines; the request carries just the seat position, and a
        // failure is only logged.
        homePartyModel.downMicroPhone(mMicPosition, new Callback() {

            @Override
            public void onFail(int code, String error) {
                Logger.i("用户%1$s下麦失败：%2$s----", uid, error);
            }

            @Override
            public void onSuccess(Object data) {
                onDownMicSuccess((String) data);
            }

            public void onDownMicSuccess(String data) {
                Logger.i("用户%1$s下麦成功：%2$s", uid, data);
                // The view's onRoomMuted is called only when showDownMicTip is false; for example
                // downMic(3, false) succeeding calls it, downMic(3, true) only logs.
                if (!showDownMicTip && getMvpView() != null) {
                    getMvpView().onRoomMuted();
                }
            }
        });
    }

    /**
     * 上麦
     */
    public void upMic(int mMicPosition, String account, boolean isInvited) {
        // Plain entry point: goes through dispatchUpMic's checks with isReconnect false, so a
        // success takes the requestUpMic path.
        dispatchUpMic(mMicPosition, account, isInvited, false);
    }

    public void upMicWithInfo(final int mMicPosition, final String account, final boolean isInvited, RoomInfo invitedRoomInfo) {
        // Skips dispatchUpMic's game and gift-value checks and uses the passed room's id rather
        // than the current room's.
        boolean isReconnect = false;
        sendUpMicRequest(mMicPosition, account, isInvited, invitedRoomInfo, isReconnect);
    }

    private void dispatchUpMic(final int mMicPosition, final String account, final boolean isInvited, boolean isReconnect) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Only self-initiated requests are screened; invited requests always go through after
        // haveStartDragon is cleared.
        if (!isInvited) {
            //调用接口上麦时，是否已经开启游戏
            if (AvRoomDataManager.get().haveStartDragon) {
                if (getMvpView() != null) {
                    // While the dragon game is running no request is sent; the view receives the
                    // arguments and the current room instead.
                    getMvpView().onRoomEntered(mMicPosition, account, isInvited, roomInfo);
                }
            } else {
                //调用接口上麦时，是否已经开启礼物值展示
                if (AvRoomDataManager.get().isShowGiftValue()) {
                    // With gift values shown, a user already on a seat gets onRoomEnterFailed and
                    // no request; otherwise the request is sent as usual.
                    if (AvRoomDataManager.get().isOneselfOnMic()) {//用户正在麦上
                        if (getMvpView() != null) {
                            getMvpView().onRoomEnterFailed(mMicPosition, account, isInvited, roomInfo);
                        }
                    } else {
                        sendUpMicRequest(mMicPosition, account, isInvited, roomInfo, isReconnect);
                    }
                } else {
                    sendUpMicRequest(mMicPosition, account, isInvited, roomInfo, isReconnect);
                }
            }
        } else {
            // Accepting an invite clears the dragon-game flag before asking for the seat.
            AvRoomDataManager.get().haveStartDragon = false;
            sendUpMicRequest(mMicPosition, account, isInvited, roomInfo, isReconnect);
        }
    }

    private void sendUpMicRequest(final int mMicPosition, final String account, final boolean isInvited, RoomInfo roomInfo, boolean isReconnect) {
        // The room id is sent as a string taken from the RoomInfo passed in, which may be the
        // current room or an invited room.
        homePartyModel.upMicroPhone(mMicPosition, account, String.valueOf(roomInfo.getRoomId()), isInvited, new Callback() {
            @Override
            public void onFail(int code, String error) {
                Logger.i("用户%1$s上麦失败：%2$s----", account, error);
                // For this failure code the current room is entered again with argument 3, and the
                // RTC engine is restarted if entering succeeded and the engine is not connected.
                if (code == 200100013) {
                    avRoomModel.enterRoom(AvRoomDataManager.get().mCurrentRoomInfo, 3)
                            .subscribe((chatRoomMessageResult, throwable) -> restartRtcIfNeeded(chatRoomMessageResult, throwable));
                }
                // On any failure the view is unmuted and the music player stopped; an
                // audience-role engine is also switched with setRole(2).
                if (AudioEngineManager.get().isAudienceRole) {
                    if (getMvpView() != null)
                        getMvpView().onRoomUnmuted();
                    PlayerModel.get().stop();
                    AudioEngineManager.get().setRole(2);
                } else {
                    if (getMvpView() != null)
                        getMvpView().onRoomUnmuted();
                    PlayerModel.get().stop();
                }
            }

            private void restartRtcIfNeeded(EnterChatRoomResultData chatRoomMessageResult, Throwable throwable) throws Exception {
                // Restarts only when entering gave no error and AudioEngineManager reports no
                // connection; otherwise the enter result is ignored.
                if (throwable == null && !AudioEngineManager.get().isConnect) {
                    long currentUid = AuthModel.get().getCurrentUid();
                    AudioEngineManager.get().startRtcEngine(currentUid);
                }
            }

            @Override
            public void onSuccess(Object data) {
                onUpMicSuccess((String) data);
            }

            public void onUpMicSuccess(String data1) {
                Logger.i("用户%1$s上麦成功：%2$s", account, data1);
                // A normal request tells GiftValueMrg about the new seat; a reconnect retry
                // (isReconnect true, only from onMicInfoLoaded) calls handleReconnect(true)
                // instead.
                if (!isReconnect) {
                    GiftValueMrg.get().requestUpMic(mMicPosition, account);
                } else {
                    GiftValueMrg.get().handleReconnect(true);
                }
            }
        });
    }


    /**
     * 邀请上麦
     */
    public void inviteUpMic(final BaseInfo micInfo, final int targetMicroPosition) {
        final long uid = micInfo.getUid();
        // A user already on any seat is not invited again.
        if (AvRoomDataManager.get().isOnMic(uid)) {
            return;
        }
        //房主上麦做个特殊处理
        if (AvRoomDataManager.get().isOwner(uid)) {
            // The owner goes through upMic as invited, which clears haveStartDragon in
            // dispatchUpMic; no invite message is sent for the owner.
            upMic(targetMicroPosition, String.valueOf(uid), true);
            return;
        }
        // Everyone else is placed on the seat directly as invited, using the current room's id; a
        // failure is only logged.
        homePartyModel.upMicroPhone(targetMicroPosition, String.valueOf(uid), String.valueOf(AvRoomDataManager.get().getRoomId()), true, new Callback() {

            @Override
            public void onFail(int code, String error) {
                Logger.i("邀请用户%1$s上麦失败：%2$s----", uid, error);
            }

            @Override
            public void onSuccess(Object data) {
                onInviteUpMicSuccess((String) data);
            }

            public void onInviteUpMicSuccess(String data1) {
                // After a success the gift-value seat data is updated first, then the invite
                // message is sent and bound to DESTROY.
                GiftValueMrg.get().requestUpMic(targetMicroPosition, String.valueOf(uid));
                //发消息
                IMNetEaseManager.get().sendInviteMicroMsg(micInfo, targetMicroPosition)
                        .compose(bindUntilEvent(PresenterEvent.DESTROY))
                        .subscribe((chatRoomMessage, throwable) -> onInviteMessageSent(uid, chatRoomMessage, throwable));

            }

            private void onInviteMessageSent(long uid, ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                // Only the send result is logged; the seat request has already succeeded at this
                // point.
                if (throwable != null) {
                    Logger.i("邀请用户%d上麦失败!!!" + uid);
                } else {
                    Logger.i("邀请用户%d上麦成功!!!" + uid);
                }
            }
        });
    }

    /**
     * 开麦
     */
    public void openMic(int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        // Not bound to the presenter lifecycle; the result is only logged, using the room's uid in
        // the log text.
        homePartyModel.openMicroPhone(position, roomInfo.getUid())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String consumeOpen, String errorMsg) {
                        onOpenMicResult(consumeOpen, errorMsg);
                    }

                    public void onOpenMicResult(String consumeOpen, String errorMsg) {
                        // Runs DontWarnObserver's own accept first, then logs; a non-null errorMsg
                        // marks failure, otherwise consumeOpen holds the success payload.
                        super.accept(consumeOpen, errorMsg);
                        if (null != errorMsg) {
                            Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), errorMsg);
                        } else {
                            Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), consumeOpen);
                        }
                    }
                });
    }

    public void closeMic(int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        // Same shape as openMic but with doOnSuccess and doOnError; the helpers are static because
        // they need only the captured RoomInfo.
        homePartyModel.closeMicroPhone(position, roomInfo.getUid())
                .doOnSuccess(consumeClose -> onCloseMicSuccess(roomInfo, consumeClose))
                .doOnError(e -> onCloseMicFailed(roomInfo, e))
                .subscribe();
    }

    private static void onCloseMicSuccess(RoomInfo roomInfo, String consumeClose) throws Exception {
        Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), consumeClose);
    }

    private static void onCloseMicFailed(RoomInfo roomInfo, Throwable e) throws Exception {
        Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), RxHelper.getNotEmptyError(e));
    }

    /**
     * 超管操作房间
     *
     * @param operateType 房间操作类型
     */
    public void operateRoom(int operateType) {
        // The operation result is neither observed nor shown; subscribe() only starts the request.
        superAdminModel.roomOperate(operateType).subscribe();
    }

    /**
     * 发送房间消息
     */
    public void sendTextMessage(String message) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // TextUtils.isEmpty treats null and "" alike, so neither sends anything; with no
            // current room nothing is sent either.
            if (!TextUtils.isEmpty(message)) {
                IMNetEaseManager.get().sendTextMsg(roomInfo.getRoomId(), message)
                        .subscribe((chatRoomMessage, throwable) -> onTextMessageSent(chatRoomMessage, throwable));
            }
        }

    }


    private void onTextMessageSent(ChatRoomMessage text, Throwable throwable) throws Exception {
        if (throwable != null) {
            // Anti-spam rejections also go to the Android error log; the branch below then logs
            // every failure, adding the code for FailReasonException.
            if (throwable instanceof AntiSpamHitException){
                Log.e("sendTextMsg", throwable.getMessage());
            }
            if ( throwable instanceof FailReasonException){
                FailReasonException exception = (FailReasonException) throwable;
                Logger.i("发送房间信息失败:" + throwable.getMessage() + ";code=" + exception.getCode());
            }else {
                Logger.i("发送房间信息失败:" + throwable.getMessage());
            }

        } else {
            // On success the view is told through onRoomOwnerChanged, and the sent message is put
            // straight into the local message list.
            if (getMvpView() != null) {
                getMvpView().onRoomOwnerChanged();
            }
            IMNetEaseManager.get().addMessagesImmediately(text);
            Logger.i("发送房间信息成功:" + text);
        }
    }

    /**
     * 断网重连后，重新获取一次麦位信息
     */
    public void reconnectQueryMicInfo(RoomQueueInfo mCurrentRoomInfo) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        // The result arrives after a one-second delay, is bound to the presenter lifecycle and is
        // handled on the main thread.
        homePartyModel.reConnectQueryRoomMicInfo(roomInfo.getRoomId())
                .delay(1L, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(micInfoList -> onMicInfoLoaded(mCurrentRoomInfo, micInfoList), e -> onReconnectQueueFailed(e));

    }

    /**
     * Rebuilds seat entries from the server list, then restores the current user's seat or audio
     * role from the snapshot passed in.
     */
    private void onMicInfoLoaded(RoomQueueInfo mCurrentRoomInfo, List micInfoList) throws Exception {
        if (!ListUtils.isEmpty(micInfoList)) {
            // The list arrives untyped and is cast unchecked to MicroInfo items.
            for (MicroInfo microInfo : (List<MicroInfo>) micInfoList) {
                RoomMicInfo roomMicInfo = new RoomMicInfo(microInfo.getPosition());
                roomMicInfo.setPosState(microInfo.getPositionStatus());
                roomMicInfo.setMicState(microInfo.getMicStatus());
                RoomQueueInfo roomQueueInfo;
                // Each seat starts with no member; the member, gender and group type are filled
                // only when the server reports someone on it.
                roomQueueInfo = new RoomQueueInfo(roomMicInfo, null);
                if (microInfo.getChatRoomMember() != null) {
                    roomQueueInfo.setMChatRoomMember(microInfo.getChatRoomMember());
                    roomMicInfo.setChatRoomMember(microInfo.getChatRoomMember());

                    // The member's custom info holds a "userInfo" JSON string; when present, Gson
                    // parses it only to copy gender and group type into the queue entry.
                    String userInfoStr = microInfo.getChatRoomMember().getCustomInfo().get("userInfo");
                    if (!TextUtils.isEmpty(userInfoStr)) {
                        UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
                        roomQueueInfo.setGender(userInfo.getGender());
                        roomQueueInfo.setGroupType(userInfo.getGroupType());
                    }
                    // The remote-mute state for a seated member is set with false as the second
                    // argument.
                    AudioEngineManager.get().setRemoteMuteByChatRoomMember(microInfo.getChatRoomMember(), false);
                }
                roomMicInfo.setExt(microInfo.getExt());
                // Each reported position replaces its entry; positions missing from a non-empty
                // list keep their old entries.
                AvRoomDataManager.get().upDateRoomQueueInfo(microInfo.getPosition(), roomQueueInfo);
            }
        } else {
            // An empty or null list clears all seat members instead.
            AvRoomDataManager.get().resetMicMembers();
        }

        if (getMvpView() != null) {
            // The view rebuilds from the updated table before the user's own seat is checked
            // below.
            getMvpView().onRoomInit();
        }

        // Applies only when the snapshot shows the current user on a seat, with both member and
        // mic info present.
        if (mCurrentRoomInfo != null && mCurrentRoomInfo.mChatRoomMember != null &&
                mCurrentRoomInfo.mRoomMicInfo != null &&
                (AuthModel.get().getCurrentUid() == mCurrentRoomInfo.getMChatRoomMember().getUserId())) {
            //检测当前自己在麦序中
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get()
                    .getRoomQueueMemberInfoByMicPosition(mCurrentRoomInfo.mRoomMicInfo.getPosition());
            // If that seat is now empty the user asks for it again with isReconnect true; for
            // example a snapshot on seat 4 with seat 4 now empty calls dispatchUpMic(4, uid,
            // false, true).
            if (roomQueueInfo != null && roomQueueInfo.getMChatRoomMember() == null) {
                dispatchUpMic(mCurrentRoomInfo.mRoomMicInfo.getPosition(),
                        String.valueOf(AuthModel.get().getCurrentUid()),
                        false, true);
            } else if (roomQueueInfo != null
                    && roomQueueInfo.getMChatRoomMember() != null
                    && roomQueueInfo.getMChatRoomMember().getUserId() == AuthModel.get().getCurrentUid()) {
                // Still holding the seat: the engine is set with setRole(1).
                AudioEngineManager.get().setRole(1);
            } else if (AudioEngineManager.get().isAudienceRole) {
                // Someone else holds the seat and the engine is in audience role: unmute the view,
                // stop the music player and call setRole(2).
                if (getMvpView() != null)
                    getMvpView().onRoomUnmuted();
                PlayerModel.get().stop();
                AudioEngineManager.get().setRole(2);
            }

        } else if (AudioEngineManager.get().isAudienceRole) {
            // Same handling when the user had no seat in the snapshot but the engine is in
            // audience role.
            if (getMvpView() != null)
                getMvpView().onRoomUnmuted();
            PlayerModel.get().stop();
            AudioEngineManager.get().setRole(2);
        }
        // The IM manager's cached queue snapshot is cleared after processing.
        IMNetEaseManager.get().mCacheRoomQueueInfo = null;
        Logger.i("断网重连获取队列信息成功....");

    }

    private static void onReconnectQueueFailed(Throwable e) throws Exception {
        e.printStackTrace();
        Logger.i("断网重连获取队列信息失败....");
    }

    public void sendFaceMessage(FaceInfo faceInfo, String money, boolean gen) {
        // The money string is parsed into result indexes, which parseFaceIndexes also saves into
        // dragons for later result and notice messages.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        // gen picks the message code, 251 or 254; only the 254 path adds the sent message to the
        // local list.
        if (gen) {
            ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo, parseFaceIndexes(faceInfo, money), 251);
            IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                    .compose(bindToLifecycle())
                    .subscribe((chatRoomMessage1, throwable) -> onFaceMessageSent(chatRoomMessage1, throwable));
        } else {
            ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo, parseFaceIndexes(faceInfo, money), 254);
            IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                    .compose(bindToLifecycle())
                    .subscribe((chatRoomMessage1, throwable) -> onFaceMessageSentAndStored(chatRoomMessage1, throwable));
        }

    }

    private void onFaceMessageSent(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
        // The throwable is ignored; notifyFaceMessage checks the message for null before using it.
        notifyFaceMessage(chatRoomMessage);
    }

    private void onFaceMessageSentAndStored(ChatRoomMessage chatRoomMessage1, Throwable throwable) throws Exception {
        notifyFaceMessage(chatRoomMessage1);

        //本地添加消息
        IMNetEaseManager.get().addMessages(chatRoomMessage1);
    }

    public void sendDragonResult() {
        // Reuses the dragons list saved by the last parseFaceIndexes call, with code 252; this
        // send is not lifecycle-bound.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 252);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                .subscribe((chatRoomMessage1, throwable) -> onDragonResultSent(chatRoomMessage1, throwable));
    }

    private static void onDragonResultSent(ChatRoomMessage chatRoomMessage1, Throwable throwable) throws Exception {
        // Posts event 46 and adds the message locally whatever the send result.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(46)
                        .setChatRoomMessage(chatRoomMessage1));
        IMNetEaseManager.get().addMessages(chatRoomMessage1);
    }

    public void sendDragonNotice() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        // Same as sendDragonResult but with code 253 and bound to the presenter lifecycle.
        ChatRoomMessage chatRoomMessage = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 253);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false)
                .compose(bindToLifecycle())
                .subscribe((chatRoomMessage1, throwable) -> onDragonNoticeSent(chatRoomMessage1, throwable));
    }

    private static void onDragonNoticeSent(ChatRoomMessage chatRoomMessage1, Throwable throwable) throws Exception {
        // Posts event 48 and adds the message locally whatever the send result.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(48)
                        .setChatRoomMessage(chatRoomMessage1));
        IMNetEaseManager.get().addMessages(chatRoomMessage1);
    }

    /**
     * Builds a custom room message with one FaceReceiveInfo for the logged-in user (nick, uid,
     * face id 40, result indexes) inside a FaceAttachment with first value 25 and the given code;
     * noble info is added when the cached user has it.
     */
    private ChatRoomMessage buildFaceMessage(RoomInfo roomInfo, List<Integer> result, int code) {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> faceReceiveInfoList = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(cacheLoginUserInfo.getNick());
        faceReceiveInfo.setFaceId(40);
        faceReceiveInfo.setUid(cacheLoginUserInfo.getUid());
        faceReceiveInfo.setResultIndexes(result);
        faceReceiveInfoList.add(faceReceiveInfo);
        FaceAttachment faceAttachment = new FaceAttachment(25, code);
        faceAttachment.setUid(cacheLoginUserInfo.getUid());
        faceAttachment.setFaceReceiveInfos(faceReceiveInfoList);
        if (cacheLoginUserInfo != null && cacheLoginUserInfo.getNobleInfo() != null) {
            faceAttachment.setNobleUsers(cacheLoginUserInfo.getNobleInfo());
        }
        ChatRoomMessage custom =
                ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), faceAttachment);

        return custom;
    }

    /**
     * Example: key "[0, 3, 5]" with a result start of 10 gives [10, 13, 15]. Tokens must be split
     * by exactly ", ", and "[]" leaves one empty token, which Integer.valueOf rejects with
     * NumberFormatException.
     */
    private List<Integer> parseFaceIndexes(FaceInfo faceInfo, String key) {
        List<Integer> resultList = new ArrayList<>();
        String[] split = key.replace("[", "").replace("]", "").split(", ");
        for (String indexStr : split) {
            int index = Integer.valueOf(indexStr) + faceInfo.getResultIndexStart();
            resultList.add(index);
        }
        // The list is saved as a side effect so sendDragonResult and sendDragonNotice can reuse
        // it.
        AvRoomDataManager.get().dragons = resultList;
        return resultList;
    }

    private void notifyFaceMessage(ChatRoomMessage chatRoomMessage1) {
        // Only custom messages whose attachment's first value is CUSTOM_MSG_DRAGON_BAR continue;
        // that attachment is then cast to FaceAttachment.
        if (chatRoomMessage1 != null && chatRoomMessage1.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage1.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_DRAGON_BAR) {
                List<FaceReceiveInfo> faceReceiveInfoList = ((FaceAttachment) attachment).getFaceReceiveInfos();
                // Event 47 is posted only when the attachment has at least one receive entry.
                if (faceReceiveInfoList != null && faceReceiveInfoList.size() > 0) {
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(47)
                                    .setChatRoomMessage(chatRoomMessage1));
                }
            }
        }
    }


    public Single<String> clearDragonBar() {
        // Returns the Single without subscribing; the error toast and the result message run only
        // once a caller subscribes.
        return DragonBallModel.get()
                .clearDragonBar()
                .compose(this.bindToLifecycle())
                .doOnError(e -> showClearError(e))
                .doOnSuccess(consumeClear -> onDragonCleared(consumeClear));
    }

    private static void showClearError(Throwable e) throws Exception {
        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
    }

    private void onDragonCleared(String consumeClear) throws Exception {
        // Sends the result message with the saved indexes first, then marks the game as ended.
        sendDragonResult();

        //关闭游戏
        AvRoomDataManager.get().haveStartDragon = false;
    }


    public Single<DragonBarInfo> loadDragonBar(FaceInfo faceInfo) {
        // On success the face message is sent with the bar's value and gen flag, then the game is
        // marked as started, which blocks self-initiated seat requests in dispatchUpMic.
        return DragonBallModel.get()
                .getDragonBar()
                .compose(this.bindToLifecycle())
                .doOnError(e -> showDragonBarError(e))
                .doOnSuccess(dragonBarInfo -> onDragonBarLoaded(faceInfo, dragonBarInfo));
    }

    private static void showDragonBarError(Throwable e) throws Exception {
        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), e.getMessage());
    }

    private void onDragonBarLoaded(FaceInfo faceInfo, DragonBarInfo dragonBarInfo) throws Exception {
        sendFaceMessage(faceInfo, dragonBarInfo.getValue(), dragonBarInfo.isIsGen());
        AvRoomDataManager.get().haveStartDragon = true;
    }

    public void toggleChatScreen(boolean mute) {
        // Only local lists are changed: the tip message is passed to the IM manager's
        // addCloseScreenMessages, and no send call is made here.
        String tip_type_open_chat_screen_notice= "";
        if (mute) {
            //公屏开关由开变为关
            ChatRoomMessage chatRoomMessage = IMNetEaseManager.get().getFirstMessageContent();
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
            if(AvRoomDataManager.get().closeScreenBySAdmin()){
                tip_type_open_chat_screen_notice = "系统检测涉嫌违规，予以关闭公屏消息警告";
            }else {
                tip_type_open_chat_screen_notice ="管理员已关闭聊天公屏";
            }

        } else {
            //管理员开启聊天公屏
            tip_type_open_chat_screen_notice = "管理员已开启聊天公屏";
        }

        // The tip is a custom message with the room-info-update close-screen subtype, its text set
        // to the chosen notice.
        RoomInfoAttachment roomInfoAttachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
        ChatRoomMessage custom =
                ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), roomInfoAttachment);
        custom.setText(tip_type_open_chat_screen_notice);
        IMNetEaseManager.get().addCloseScreenMessages(custom);

    }

    public void kickAiPlayer(AiPlayEndEvent event) {
        // The kick map always carries reason "kick"; micPosition and account are added only when
        // the AI player is on a seat.
        Map<String, String> map = new HashMap<>(2);
        map.put("reason", "kick");
        // A seated AI player is taken off its seat through the SDK first, with a null callback.
        if (AvRoomDataManager.get().isOnMic(event.aiUid)) {
            int micPosition = AvRoomDataManager.get().getMicPosition(event.aiUid);
            map.put("micPosition", micPosition + "");
            map.put("account", event.aiUid + "");
            IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
        }
        // The kick is resubscribed up to 3 more times on error; the final result is not observed.
        IMNetEaseManager.get().kickMemberFromRoomBySdk(AvRoomDataManager.get().getRoomId(), event.aiUid, map)
                .retry(3)
                .subscribe();
    }

    public void reportMentoringMission() {
        final long uid = AuthModel.get().getCurrentUid();
        // Bound to PAUSE, so leaving the screen drops the report; on success the view refreshes.
        MentoringRelationshipModel.get()
                .reportMissionThree(AvRoomDataManager.get().getRoomUid(), uid)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((s, t) -> onMissionReported(s, t));
    }

    private void onMissionReported(String s, Throwable t) throws Exception {
        if (t == null) {
            getMvpView().onRoomRefresh();
        } else {
            t.printStackTrace();
        }
    }

    public void checkPraised(long account) {
        // Bound to DESTROY, with RxHelper's scheduler and error handling, and delivered on the
        // main thread.
        PraiseModel.get().isPraised(account)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchAndExce())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((b, t) -> onPraisedChecked(b, t));
    }

    private void onPraisedChecked(Boolean b, Throwable t) throws Exception {
        if (null == getMvpView()) return;
        // The view is muted only for an explicit false; true, or a null value on error, changes
        // nothing.
        if (b != null && !b) {
            getMvpView().onRoomMuted();
        }
    }

    public void checkInMiniWorld(long account) {
        final long myUid = AuthModel.get().getCurrentUid();
        // Checks whether the given account is in a mini world, passing the current uid as well.
        MiniWorldModel.getInstance().checkInWorld(account, myUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchAndExce())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((info, t) -> onCheckInWorld(info, t));
    }

    private void onCheckInWorld(MiniWorldInWorldInfo b, Throwable t) throws Exception {
        if (null == getMvpView()) return;
        // The view gets the info only when there is no error and isInWorld() is false.
        if (t == null && null != b && !b.isInWorld()) {
            getMvpView().onMiniWorldInfo(b);
        }
    }

    public void praiseUser(final int micPosition, long uid) {
        // Bound to the presenter lifecycle; the result goes through the typed helper below.
        PraiseModel.get().praise(uid, true).compose(this.bindToLifecycle())
                .subscribe(new BiConsumer<Object, Object>() {
                    @Override
                    public void accept(Object s, Object t) throws Exception {
                        // The untyped BiConsumer values are cast to the praise result string and
                        // throwable.
                        onPraiseResult((String) s, (Throwable) t);
                    }

                    public void onPraiseResult(String s, Throwable t) throws Exception {
                        if (getMvpView() == null) return;
                        if (t == null) {
                            // On success the view is told the praised seat index changed; on error
                            // it shows the throwable's message.
                            getMvpView().onMicIndexChanged(micPosition);
                        } else {
                            getMvpView().showToast(t.getMessage());
                        }
                    }
                });
    }

    public void loadLuckyMic() {
        // Without a current room nothing is loaded; the request uses the room's uid.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        if (null != homePartyModel) {
            homePartyModel.getLuckyMic(roomInfo.getUid())
                    .compose(this.bindToLifecycle())
                    .subscribe(new SingleObserver<LuckMicInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(LuckMicInfo info) {
                            // Forwards the lucky-mic info to the view if it is still attached.
                            onLuckMicLoaded(info);
                        }

                        public void onLuckMicLoaded(LuckMicInfo info) {
                            if (null == getMvpView()) return;
                            getMvpView().onLuckMicInfo(info);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are shown through the view's error toast when the view is
                            // still attached.
                            if (null == getMvpView()) return;
                            getMvpView().showErrorToast(e.getMessage());
                        }
                    });
        }
    }


    @Override
    public void onDestroyPresenter() {
        // The base class runs its destroy handling first, then the unlock subscriptions in
        // disposables are cancelled.
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
