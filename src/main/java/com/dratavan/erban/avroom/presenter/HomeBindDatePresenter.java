/*
 * Presenter for a blind-date voice room. It turns view actions into mic-seat requests and chat
 * messages against the room models, and reports outcomes back through RoomRefreshView callbacks.
 * Most methods first read the current room from AvRoomDataManager and return early when none is
 * loaded. Taking a seat runs requestUpMic for permission and queue checks, then upMic, tryUpMic
 * and doUpMic for the server call, after which GiftValueMrg is told about the seat.
 * reconnectRefreshQueue rebuilds all seat state from the server and may re-enter that same chain.
 * Results arrive through callbacks or RxJava subscriptions; some are bound to the presenter
 * lifecycle, and the unlock subscriptions are held in a CompositeDisposable that is disposed on
 * destroy.
 */
package com.dratavan.erban.avroom.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.erban.avroom.view.RoomRefreshView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds no room data of its own. All seat and room state lives in AvRoomDataManager, so each call
 * acts on whatever room is current at that moment.
 */
public class HomeBindDatePresenter extends BaseMvpPresenter<RoomRefreshView> {

    /**
     * Shared instance used for the add-time, turn-off-light and select-object requests.
     */
    private final BindDateRoomModel bindDateRoomModel;
    /**
     * A new instance per presenter. It handles the seat server calls: up, down, open, close,
     * unlock and the reconnect seat query.
     */
    private final HomePartyModel homePartyModel;
    private final AvRoomModel avRoomModel;
    /**
     * Used only by operateRoom.
     */
    private final SuperAdminModel superAdminModel;
    /**
     * True means an unlock may start. It is set to false while an unlock request is pending and
     * set back to true by both the success and failure handlers.
     */
    private boolean unlockInProgress = true;
    /**
     * Collects only the unlock subscriptions, so that onDestroyPresenter can cancel one that is
     * still pending.
     */
    private CompositeDisposable disposables;
    private boolean flagE = true;

    /**
     * BindDateRoomModel and AvRoomModel come from shared get() instances, while HomePartyModel and
     * SuperAdminModel are created fresh for each presenter.
     */
    public HomeBindDatePresenter() {
        bindDateRoomModel = BindDateRoomModel.get();
        homePartyModel = new HomePartyModel();
        avRoomModel = AvRoomModel.get();
        superAdminModel = new SuperAdminModel();
        disposables = new CompositeDisposable();
    }

    /**
     * Decides what happens when the current user taps seat micIndex. Owners, admins and super
     * admins get onMicUpdated for any seat through notifyMicMember. Other users are refused the
     * host seat with a toast; on other seats they either get onMicUserUpdate or, when the room
     * queues for the mic, a room refresh.
     */
    public void requestUpMic(int micIndex) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;

        long currentUid = AuthModel.get().getCurrentUid();
        boolean isAdminOrOwner = AvRoomDataManager.get().isRoomOwner(currentUid)
                || AvRoomDataManager.get().isRoomAdmin(currentUid);
        // Super admin status is folded in here, so a super admin passes both the host-seat check
        // and the ordinary-seat check even without a room role.
        isAdminOrOwner = isAdminOrOwner || SuperAdminUtil.isSuperAdmin();
        if (AvRoomDataManager.get().isBindDateHostMic(micIndex)) {
            if (isAdminOrOwner) {
                notifyMicMember(micIndex, currentUid);
            } else {
                // Only a toast is shown; no view callback runs on this path.
                ToastUtils.show("非管理员不可上此麦");
            }
        } else {
            if (isAdminOrOwner) {
                notifyMicMember(micIndex, currentUid);
            } else {
                // In queue mode a plain user never goes straight onto a seat. Already sitting on a
                // mic or already being in the queue ends with a toast; otherwise the view is asked
                // to refresh the room.
                if (AvRoomDataManager.get().isQueuingMicro()) {
                    //check是否在麦上
                    if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                        ToastUtils.show("你已经在麦上啦");
                    } else {
                        boolean myIsInQueue = AvRoomDataManager.get().myIsInQueue;
                        if (myIsInQueue) {
                            ToastUtils.show("你已经在报名啦");
                        } else {
                            getMvpView().refreshRoom();
                        }
                    }
                } else {
                    // Without queueing, the view receives the seat tap with false as the third
                    // argument, and the view decides what happens next.
                    getMvpView().onMicUserUpdate(micIndex, currentUid, false);
                }
            }
        }
    }

    /**
     * Looks up the queue entry for the seat and passes its RoomMicInfo to the view. Nothing
     * happens when the seat has no entry or the view is detached.
     */
    private void notifyMicMember(int micIndex, long currentUid) {
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micIndex);
        if (roomQueueMemberInfoByMicPosition == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().onMicUpdated(roomQueueMemberInfoByMicPosition.mRoomMicInfo, micIndex, currentUid);
        }
    }

    /**
     * 解麦
     */
    public void unlockMic(int position) {
        // Repeated calls are dropped while a request is in flight. A call from a non-admin returns
        // without touching the flag.
        if (!unlockInProgress) {
            return;
        }
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        // uid is the room's uid from RoomInfo, not the current user's. It is sent with the
        // position to unLockMicroPhone and used in the log lines.
        long uid = currentRoomInfo.getUid();
        boolean isAdmin = AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(uid);
        if (isAdmin) {
            // Cleared before subscribing, so a call that arrives during the request is ignored.
            unlockInProgress = false;
            Disposable disposable = homePartyModel.unLockMicroPhone(position, uid)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            onUnlockSuccess(uid, s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onUnlockFailed(uid, throwable);
                        }
                    });
            if (disposables != null)
                disposables.add(disposable);
        }
    }

    /**
     * Both outcome handlers only log and set unlockInProgress back to true; the view is not told
     * either way.
     */
    private void onUnlockSuccess(long uid, String s) throws Exception {
        Logger.i("用户%1$s解麦成功: %2$s", uid, s);
        unlockInProgress = true;
    }

    private void onUnlockFailed(long uid, Throwable throwable) throws Exception {
        Logger.i("用户%1$s解麦失败: %2$s", uid, throwable.getMessage());
        unlockInProgress = true;
    }

    /**
     * 下麦
     */
    public void downMic(final int micPosition, boolean silence) {
        // Frees seat micPosition on the server. The current uid is captured only for the log text.
        // On success the view gets onLeaveRoom unless silence is true; a failure is only logged.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;
        String currentUser = String.valueOf(AuthModel.get().getCurrentUid());
        homePartyModel.downMicroPhone(micPosition, new com.dratavan.xchat_android_library.net.rxnet.callback.Callback() {
            @Override
            public void onFail(int errorCode, String error) {
                Logger.i("用户%1$s下麦失败：%2$s----", currentUser, error);
            }

            @Override
            public void onSuccess(Object noData) {
                // The callback hands back an Object, which is cast to String for logging.
                handleSuccess((String) noData);
            }

            public void handleSuccess(String data) {
                Logger.i("用户%1$s下麦成功：%2$s", currentUser, data);
                if (!silence && getMvpView() != null) {
                    getMvpView().onLeaveRoom();
                }
            }
        });
    }

    /**
     * 上麦
     *
     * @param micPosition 房间位置
     * @param account     云信ID
     */
    public void upMic(int micPosition, String account, boolean reconnect) {
        // Regular entry point. It runs the checks in tryUpMic with isQueueUpdated false, so a
        // successful call reports a fresh seat to GiftValueMrg.
        tryUpMic(micPosition, account, reconnect, false);
    }

    /**
     * Skips tryUpMic's checks and uses the given roomInfo directly. A success is still reported as
     * a fresh seat.
     */
    public void upMicWithRoom(int micPosition, String account, boolean reconnect, RoomInfo roomInfo) {
        doUpMic(micPosition, account, reconnect, roomInfo, false);
    }

    /**
     * Gate before the server call. Without reconnect, the view gets onRoomEntered while
     * haveStartDragon is set. If gift values are shown and the user already sits on a mic, it gets
     * onRoomEnterFailed instead. In every other case doUpMic runs. A detached view means nothing
     * happens in the first two branches.
     */
    private void tryUpMic(int micPosition, String account, boolean reconnect, boolean isQueueUpdated) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        if (!reconnect) {
            if (AvRoomDataManager.get().haveStartDragon) {
                if (getMvpView() != null) {
                    getMvpView().onRoomEntered(micPosition, account, reconnect, roomInfo);
                }
            } else if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOneselfOnMic()) {
                if (getMvpView() != null) {
                    getMvpView().onRoomEnterFailed(micPosition, account, reconnect, roomInfo);
                }
            } else {
                doUpMic(micPosition, account, reconnect, roomInfo, isQueueUpdated);
            }
        } else {
            // Clearing the flag before the call means a reconnect always proceeds. Later calls
            // without reconnect also see the flag as false.
            AvRoomDataManager.get().haveStartDragon = false;
            doUpMic(micPosition, account, reconnect, roomInfo, isQueueUpdated);
        }
    }

    /**
     * Asks the server to seat account at micPosition in roomInfo's room. On any failure the view
     * gets onRoomUnmuted and music playback stops. On success GiftValueMrg is updated.
     */
    private void doUpMic(int micPosition, String account, boolean reconnect, RoomInfo roomInfo, boolean isQueueUpdated) {
        homePartyModel.upMicroPhone(micPosition, account, String.valueOf(roomInfo.getRoomId()), reconnect,
                new com.dratavan.xchat_android_library.net.rxnet.callback.Callback() {
                    @Override
                    public void onFail(int errorCode, String error) {
                        Logger.i("用户%1$s上麦失败：%2$s----", account, error);
                        // For this error code the current room is entered again through enterRoom
                        // with argument 3. If that succeeds while AudioEngineManager reports no
                        // connection, the RTC engine is started for the current uid. The lines
                        // below run without waiting for this re-entry.
                        if (errorCode == 200100013) {
                            avRoomModel.enterRoom(AvRoomDataManager.get().mCurrentRoomInfo, 3)
                                    .subscribe((enterChatRoomResultData, throwable) -> {
                                        if (throwable == null && !AudioEngineManager.get().isConnect) {
                                            long uid = AuthModel.get().getCurrentUid();
                                            AudioEngineManager.get().startRtcEngine(uid);
                                        }
                                    });
                        }
                        // Both branches notify the view and stop PlayerModel. Only when the engine
                        // is in the audience role is setRole(2) also called.
                        if (AudioEngineManager.get().isAudienceRole) {
                            if (getMvpView() != null) {
                                getMvpView().onRoomUnmuted();
                            }
                            PlayerModel.get().stop();
                            AudioEngineManager.get().setRole(2);
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().onRoomUnmuted();
                            }
                            PlayerModel.get().stop();
                        }
                    }

                    @Override
                    public void onSuccess(Object noData) {
                        handleSuccess((String) noData);
                    }

                    public void handleSuccess(String data) {
                        Logger.i("用户%1$s上麦成功：%2$s", account, data);
                        // A first-time seat is announced through requestUpMic. A seat restored
                        // after a reconnect, where isQueueUpdated is true, goes through
                        // handleReconnect(true) instead.
                        if (!isQueueUpdated) {
                            GiftValueMrg.get().requestUpMic(micPosition, account);
                        } else {
                            GiftValueMrg.get().handleReconnect(true);
                        }
                    }
                });
    }

    /**
     * 检测麦的性别
     *
     * @param gender      本人性别
     * @param micPosition 麦的位置
     * @param isInvite    是否为邀请上麦，决定提示文案
     * @return 性别是否符合该麦位要求
     */
    public boolean checkMicGender(int gender, int micPosition, boolean isInvite) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no room loaded the check fails without a toast.
        if (roomInfo == null) return false;
        int cproomType = roomInfo.getCproomType();
        // Seat 7 and the other seats have opposite rules for each cproomType. Example: with
        // cproomType 1, gender 1 on seat 7 passes, but the same user on seat 3 hits gender == 1
        // and is rejected with a toast. For any other cproomType, seat 7 needs gender 2 and the
        // other seats reject gender 2. A gender that is neither 1 nor 2 fails on seat 7 and passes
        // elsewhere.
        if (micPosition == 7) {
            if (cproomType == 1) {
                if (gender != 1) {
                    ToastUtils.show(isInvite ? "邀请失败，嘉宾麦要求男生" : "上麦失败，嘉宾麦要求男生");
                    return false;
                }
            } else {
                if (gender != 2) {
                    ToastUtils.show(isInvite ? "邀请失败，嘉宾麦要求女生" : "上麦失败，嘉宾麦要求女生");
                    return false;
                }
            }
        } else {
            if (cproomType == 1) {
                if (gender == 1) {
                    ToastUtils.show(isInvite ? "邀请失败，嘉宾麦要求女生" : "上麦失败，嘉宾麦要求女生");
                    return false;
                }
            } else {
                if (gender == 2) {
                    ToastUtils.show(isInvite ? "邀请失败，嘉宾麦要求男生" : "上麦失败，嘉宾麦要求男生");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 邀请上麦
     */
    public void inviteToMic(final BaseInfo account, final int micPosition) {
        // Seats another user. Nothing happens if that user is already on a mic.
        final long uid = account.getUid();
        if (AvRoomDataManager.get().isOnMic(uid))
            return;

        // For the owner the call goes through upMic with reconnect true, so tryUpMic clears
        // haveStartDragon and skips its dragon and gift-value checks. No invite message is sent on
        // this path.
        if (AvRoomDataManager.get().isOwner(uid)) {
            if (checkMicGender(account.getGender(), micPosition, true)) {
                upMic(micPosition, String.valueOf(uid), true);
            }
        } else {
            // Only a room admin who is not a super admin may be placed on the host seat. The
            // gender check is skipped here.
            if (AvRoomDataManager.get().isBindDateHostMic(micPosition)) {//相亲房主持人麦
                boolean isAdmin = AvRoomDataManager.get().isRoomAdmin(uid);
                isAdmin = isAdmin && !SuperAdminUtil.isSuperAdmin(uid);
                if (isAdmin) {
                    homePartyModel.upMicroPhone(micPosition, String.valueOf(uid),
                            String.valueOf(AvRoomDataManager.get().getRoomId()), true,
                            new com.dratavan.xchat_android_library.net.rxnet.callback.Callback() {
                                @Override
                                public void onFail(int errorCode, String error) {
                                    Logger.i("邀请用户%1$s上麦失败：%2$s----", uid, error);
                                }

                                @Override
                                public void onSuccess(Object noData) {
                                    handleSuccess((String) noData);
                                }

                                public void handleSuccess(String data) {
                                    //邀请上麦成功
                                    GiftValueMrg.get().requestUpMic(micPosition, String.valueOf(uid));
                                    // Once the seat is taken, the invite message is sent; its
                                    // subscription ends when the presenter reaches DESTROY. Both
                                    // outcomes are only logged.
                                    IMNetEaseManager.get().sendInviteMicroMsg(account, micPosition).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(
                                            (chatRoomMessage, throwable) -> {
                                                if (throwable != null) {
                                                    Logger.i("邀请用户%d上麦失败!!!" + uid);
                                                } else {
                                                    Logger.i("邀请用户%d上麦成功!!!" + uid);
                                                }
                                            }
                                    );
                                }
                            });
                } else {
                    ToastUtils.show("非管理员不可上此麦");
                }
            } else {
                // Ordinary seats require the gender check. The server request and the follow-up
                // match the host-seat branch.
                boolean genderVaild = checkMicGender(account.getGender(), micPosition, true);
                if (genderVaild) {
                    homePartyModel.upMicroPhone(micPosition, String.valueOf(uid),
                            String.valueOf(AvRoomDataManager.get().getRoomId()), true,
                            new com.dratavan.xchat_android_library.net.rxnet.callback.Callback() {
                                @Override
                                public void onFail(int errorCode, String error) {
                                    Logger.i("邀请用户%1$s上麦失败：%2$s----", uid, error);
                                }

                                @Override
                                public void onSuccess(Object noData) {
                                    handleSuccess((String) noData);
                                }

                                public void handleSuccess(String data) {
                                    //邀请上麦成功
                                    GiftValueMrg.get().requestUpMic(micPosition, String.valueOf(uid));
                                    IMNetEaseManager.get().sendInviteMicroMsg(account, micPosition).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(
                                            (chatRoomMessage, throwable) -> {
                                                if (throwable != null) {
                                                    Logger.i("邀请用户%d上麦失败!!!" + uid);
                                                } else {
                                                    Logger.i("邀请用户%d上麦成功!!!" + uid);
                                                }
                                            }
                                    );
                                }
                            });
                }
            }
        }
    }

    /**
     * 开麦
     */
    public void openMic(final int position) {
        // Declared final so the observer can log the room uid. openMicroPhone receives the room's
        // uid, not the current user's.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        homePartyModel.openMicroPhone(position, roomInfo.getUid())
                .subscribe(new DontWarnObserver() {
                    @Override
                    public void accept(Object data, String error) {
                        handleOpenResult((String) data, error);
                    }

                    public void handleOpenResult(String data, String error) {
                        // DontWarnObserver's own handling of the result runs before the log lines.
                        super.accept(data, error);
                        if (error != null) {
                            Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
                        } else {
                            Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), data);
                        }
                    }
                });
    }

    /**
     * 闭麦
     */
    public void closeMic(final int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;

        // Both outcomes are only logged. This subscription is not bound to the presenter
        // lifecycle.
        homePartyModel.closeMicroPhone(position, roomInfo.getUid())
                .doOnSuccess(s -> onCloseMicSuccess(roomInfo, s))
                .doOnError(throwable -> onCloseMicFailed(roomInfo, throwable))
                .subscribe();

    }

    /**
     * RxHelper.getNotEmptyError turns the throwable into the text that gets logged.
     */
    private static void onCloseMicFailed(RoomInfo roomInfo, Throwable throwable) throws Exception {
        Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), RxHelper.getNotEmptyError(throwable));
    }

    private static void onCloseMicSuccess(RoomInfo roomInfo, String s) throws Exception {
        Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), s);
    }

    /**
     * Starts the super-admin room operation for the given index and ignores its result.
     */
    public void operateRoom(int operateIndex) {
        superAdminModel.roomOperate(operateIndex).subscribe();
    }

    /**
     * 发送消息
     */
    public void sendTextMessage(String content) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        // Null or empty text is dropped before any network call is made.
        if (TextUtils.isEmpty(content))
            return;
        IMNetEaseManager.get().sendTextMsg(roomInfo.getRoomId(), content).subscribe((chatRoomMessage, throwable) -> onSendMessageResult(chatRoomMessage, throwable));
    }

    /**
     * On failure it only logs, adding the code for a FailReasonException and an extra Log.e line
     * for an AntiSpamHitException. On success the view gets onRoomOwnerChanged, and the sent
     * message is pushed into the local list through addMessagesImmediately.
     */
    private void onSendMessageResult(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (throwable instanceof AntiSpamHitException) {
                Log.e("sendTextMsg", throwable.getMessage());
            }
            if (throwable instanceof FailReasonException) {
                FailReasonException exception = (FailReasonException) throwable;
                Logger.i("发送房间信息失败:" + throwable.getMessage() + ";code=" + exception.getCode());
            } else {
                Logger.i("发送房间信息失败:" + throwable.getMessage());
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().onRoomOwnerChanged();
            }
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
            Logger.i("发送房间信息成功:" + chatRoomMessage);
        }
    }

    /**
     * Rebuilds seat state after a network reconnect. roomQueueInfo is the seat the user held
     * before and may be null. The query is delayed by one second and bound to the lifecycle, and
     * its results are handled on the main thread.
     */
    public void reconnectRefreshQueue(RoomQueueInfo roomQueueInfo) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        homePartyModel.reConnectQueryRoomMicInfo(roomInfo.getRoomId())
                .delay(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(microInfos -> applyReconnectMics(roomQueueInfo, microInfos), throwable -> onReconnectFailed(throwable));
    }

    /**
     * Each MicroInfo becomes a RoomMicInfo carrying position, position state and mic state,
     * wrapped in a RoomQueueInfo. When the seat is occupied, the member is copied in. After all
     * seats are written the view re-initialises, and the user's previous seat decides what happens
     * to the audio role.
     */
    private void applyReconnectMics(RoomQueueInfo mRoomQueueInfo, List<MicroInfo> microInfos) throws Exception {
        if (!ListUtils.isEmpty(microInfos)) {
            for (MicroInfo microInfo : microInfos) {
                RoomMicInfo roomMicInfo = new RoomMicInfo(microInfo.getPosition());
                roomMicInfo.setPosState(microInfo.getPositionStatus());
                roomMicInfo.setMicState(microInfo.getMicStatus());
                RoomQueueInfo roomQueueInfo = new RoomQueueInfo(roomMicInfo, null);
                if (microInfo.getChatRoomMember() != null) {
                    roomQueueInfo.setMChatRoomMember(microInfo.getChatRoomMember());
                    roomMicInfo.setChatRoomMember(microInfo.getChatRoomMember());
                    // Gender and group type are parsed with Gson from the member's custom userInfo
                    // JSON. When that entry is empty, both are left unset.
                    String custom = microInfo.getChatRoomMember().getCustomInfo().get("userInfo");
                    if (!TextUtils.isEmpty(custom)) {
                        UserInfo userInfo = new Gson().fromJson(custom, UserInfo.class);
                        roomQueueInfo.setGender(userInfo.getGender());
                        roomQueueInfo.setGroupType(userInfo.getGroupType());
                    }
                    // Called with false for every occupied seat in the server list.
                    AudioEngineManager.get().setRemoteMuteByChatRoomMember(microInfo.getChatRoomMember(), false);
                }
                roomMicInfo.setExt(microInfo.getExt());
                // Each server seat overwrites the local entry at the same position. Positions
                // missing from a non-empty list keep their old data.
                AvRoomDataManager.get().upDateRoomQueueInfo(microInfo.getPosition(), roomQueueInfo);
            }
        } else {
            // An empty or null list clears every seat instead.
            AvRoomDataManager.get().resetMicMembers();
        }
        if (getMvpView() != null) {
            getMvpView().onRoomInit();
        }
        if (null != mRoomQueueInfo && null != mRoomQueueInfo.mChatRoomMember && null != mRoomQueueInfo.mRoomMicInfo) {
            // Only the user's own previous seat counts. A cached seat that belonged to someone
            // else falls through to the audience-role check.
            if (AuthModel.get().getCurrentUid() == mRoomQueueInfo.getMChatRoomMember().getUserId()) {
                RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(mRoomQueueInfo.mRoomMicInfo.getPosition());
                if (null != roomQueueMemberInfoByMicPosition && null == roomQueueMemberInfoByMicPosition.getMChatRoomMember()) {
                    // The old seat is now empty, so the user is seated again through tryUpMic with
                    // reconnect false and isQueueUpdated true. A success therefore goes to
                    // GiftValueMrg.handleReconnect.
                    tryUpMic(mRoomQueueInfo.mRoomMicInfo.getPosition(), String.valueOf(AuthModel.get().getCurrentUid()), false, true);
                } else if (null != roomQueueMemberInfoByMicPosition && null != roomQueueMemberInfoByMicPosition.getMChatRoomMember()
                        && roomQueueMemberInfoByMicPosition.getMChatRoomMember().getUserId() == AuthModel.get().getCurrentUid()) {
                    // The server still lists the user on that seat, so only the audio role is set
                    // to 1.
                    AudioEngineManager.get().setRole(1);
                } else {
                    // The seat is now held by someone else. If the engine is still in the audience
                    // role, the same steps run as after a failed up-mic.
                    if (AudioEngineManager.get().isAudienceRole) {
                        if (getMvpView() != null) {
                            getMvpView().onRoomUnmuted();
                        }
                        PlayerModel.get().stop();
                        AudioEngineManager.get().setRole(2);
                    }
                }
            } else {
                if (AudioEngineManager.get().isAudienceRole) {
                    if (getMvpView() != null) {
                        getMvpView().onRoomUnmuted();
                    }
                    PlayerModel.get().stop();
                    AudioEngineManager.get().setRole(2);
                }
            }
        } else {
            if (AudioEngineManager.get().isAudienceRole) {
                if (getMvpView() != null) {
                    getMvpView().onRoomUnmuted();
                }
                PlayerModel.get().stop();
                AudioEngineManager.get().setRole(2);
            }
        }
        // Clears the cached queue entry once the restore has been handled.
        IMNetEaseManager.get().mCacheRoomQueueInfo = null;
        Logger.i("断网重连获取队列信息成功....");
    }

    /**
     * Only prints and logs; local seat state stays as it was.
     */
    private static void onReconnectFailed(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Logger.i("断网重连获取队列信息失败....");
    }

    /**
     * 添加公屏开关的提示消息
     *
     * @param b 是否关闭公屏
     */
    public void sendCloseScreenMessage(boolean b) {
        // When b is true, the first chat message is added to the close-screen messages, and the
        // notice text depends on whether a super admin closed the screen. In both cases a custom
        // update-room-info message carrying the text is built for the current room and added
        // through addCloseScreenMessages.
        String str;
        if (b) {
            ChatRoomMessage firstMessageContent = IMNetEaseManager.get().getFirstMessageContent();
            IMNetEaseManager.get().addCloseScreenMessages(firstMessageContent);
            if (AvRoomDataManager.get().closeScreenBySAdmin()) {
                str = "系统检测涉嫌违规，予以关闭公屏消息警告";
            } else {
                str = "管理员已关闭聊天公屏";
            }
        } else {
            str = "管理员已开启聊天公屏";
        }
        RoomInfoAttachment roomInfoAttachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(),
                roomInfoAttachment);
        roomMessage.setText(str);
        IMNetEaseManager.get().addCloseScreenMessages(roomMessage);
    }

    /**
     * 加时: adds time to the current blind date flow.
     */
    public Single<String> countDownPlus() {
        // Same request as getAddTimeObservable. Nothing is sent until the caller subscribes.
        return bindDateRoomModel.addTime(AvRoomDataManager.get().getRoomUid());
    }

    /**
     * Removes an AI player after its play ends. The ext map always carries reason=kick. If the AI
     * sits on a mic, its seat is freed through the SDK, and the seat and account are added to ext.
     * The kick is retried up to three times on error, and its result is ignored.
     */
    public void kickAiPlayer(final AiPlayEndEvent event) {
        Map<String, String> ext = new HashMap<String, String>(2);
        ext.put("reason", "kick");
        if (AvRoomDataManager.get().isOnMic(event.aiUid)) {
            // AI机器人下麦
            int micPosition = AvRoomDataManager.get().getMicPosition(event.aiUid);
            ext.put("micPosition", "" + micPosition);
            ext.put("account", "" + event.aiUid);
            IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
        }
        // 将AI机器人踢出房间
        IMNetEaseManager.get().kickMemberFromRoomBySdk(AvRoomDataManager.get().getRoomId(), event.aiUid, ext)
                .retry(3).subscribe();
    }

    /**
     * Asks whether mUid is praised, with the subscription bound until DESTROY.
     */
    public void checkPraised(long mUid) {
        PraiseModel.get().isPraised(mUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchAndExce())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean aBoolean, Throwable err) -> onPraisedChecked(aBoolean, err));
    }

    private void onPraisedChecked(Boolean aBoolean, Throwable err) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        // Only an explicit FALSE makes the view call onRoomMuted. TRUE, or a null value after an
        // error, does nothing.
        if (Boolean.FALSE.equals(aBoolean)) {
            getMvpView().onRoomMuted();
        }
    }

    public void praiseUser(final int pos, final long targetUid) {
        // On success the view gets onMicIndexChanged(pos); on error it shows the error message as
        // a toast. A detached view skips both.
        PraiseModel.get().praise(targetUid, true).compose(bindToLifecycle()).subscribe((s, throwable) -> {
            if (getMvpView() == null) {
                return;
            }

            if (null == throwable) {
                getMvpView().onMicIndexChanged(pos);
            } else {
                getMvpView().showToast(throwable.getMessage());
            }
        });
    }

    /**
     * 灭灯
     */
    public void turnOffLight(int pos) {
        // Acts only when the seat has an occupant. It sends the room uid, the occupant's user id
        // and pos, and shows the returned string as a toast.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos);
        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
            bindDateRoomModel.offLight(AvRoomDataManager.get().getRoomUid(), roomQueueInfo.mChatRoomMember.getUserId(), pos)
                    .compose(bindToLifecycle())
                    .subscribe(s -> ToastUtils.show(s));
        }
    }

    /**
     * 选择对象
     */
    public void selectUser(int pos) {
        // Same guard as turnOffLight; the select request carries the room uid and the occupant's
        // user id but not the position.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos);
        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
            bindDateRoomModel.selectObject(AvRoomDataManager.get().getRoomUid(), roomQueueInfo.mChatRoomMember.getUserId())
                    .compose(bindToLifecycle())
                    .subscribe(s -> ToastUtils.show(s));
        }
    }

    /**
     * Returns the add-time request for the room uid; it only runs once the caller subscribes.
     */
    public Single<String> getAddTimeObservable() {
        return bindDateRoomModel.addTime(AvRoomDataManager.get().getRoomUid());
    }

    @Override
    public void onDestroyPresenter() {
        // Runs the base class teardown first, then disposes the unlock subscriptions collected in
        // disposables.
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
