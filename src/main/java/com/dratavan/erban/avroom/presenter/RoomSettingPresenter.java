/*
 * Handles room setting actions for RoomModeView: loading all tags and room info, pushing a
 * gift-effect update, switching queued-mic mode, pure mode and leave mode. Most actions read the
 * current room from AvRoomDataManager and return quietly when there is none. Subscriptions are
 * collected in one CompositeDisposable that onDestroyPresenter disposes and sets to null; the
 * leave-mode calls are not added to it. A successful leave-mode open also records a statistics
 * event. It then loads the profile for the room's uid and sends a leave-mode chat message.
 */
package com.dratavan.erban.avroom.presenter;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.avroom.view.RoomModeView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class RoomSettingPresenter extends BaseMvpPresenter<RoomModeView> {
    private final RoomSettingModel roomSettingModel;
    /**
     * Null after onDestroyPresenter, so the null checks before each add matter after destroy.
     */
    private CompositeDisposable disposables;

    public RoomSettingPresenter() {
        roomSettingModel = new RoomSettingModel();
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public void requestTagAll() {
        Disposable disposable = roomSettingModel.requestTagAll()
                .subscribe(
                (tagList, throwable) -> {
                    onTagAllResult(tagList, throwable);
                });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * The result is dropped if the view has detached. Otherwise the view gets either the error
     * message or the raw tag list.
     */
    private void onTagAllResult(List tagList, Throwable throwable) throws Exception {
        RoomModeView view = getMvpView();
        if (view == null) {
            return;
        }
        if (throwable != null) {
            view.onResultRequestTagAllFail(throwable.getMessage());
        } else {
            view.onResultRequestTagAllSuccess(tagList);
        }
    }

    public void requestRoomInfo(long roomId) {
        // The Callback's onSubscribe puts the request into the container so destroy cancels it. On
        // failure the view is not notified.
        roomSettingModel.requestRoomInfoFromService(roomId, new Callback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (getMvpView() != null) {
                    getMvpView().reQuestRoomInfo(data);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 更新聊天室中的礼物特效
     */
    public void updateGiftEffect(RoomInfo roomInfo) {
        // roomInfo must be non-null, because its room id is read immediately with no current-room
        // check.
        io.reactivex.disposables.Disposable disposable = IMNetEaseManager.get().updateGiftEffect(
            roomInfo.getRoomId()
        ).subscribe(
            (BiConsumer<ChatRoomMessage, Throwable>) (chatRoomMessage, throwable) -> {
                onGiftEffectUpdated(chatRoomMessage, throwable);
            });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * On success, re-publishes the returned chat room message as a RoomEvent with event code 3 on
     * the shared chat-room event stream. This is skipped while AvRoomDataManager's haveSelfChange
     * flag is set. Errors produce no event.
     */
    private static void onGiftEffectUpdated(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
        if (throwable == null && !AvRoomDataManager.get().haveSelfChange)
            IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(
                    new RoomEvent()
                        .setEvent(3)
                        .setChatRoomMessage(chatRoomMessage)
                );
    }

    /**
     * 开启排麦模式
     */
    public void openQueuingMicMode() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        // The result goes to onQueuingMicModeOpened, which either finishes the screen or shows the
        // error message as a toast.
        Disposable disposable = MicQueueModel.get().openQueuingMicMode(roomInfo.getUid()).subscribe(
            (String s, Throwable throwable) -> onQueuingMicModeOpened(s, throwable)
        );
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * The string result is not read, and success only triggers onSuccessToFinish.
     */
    private void onQueuingMicModeOpened(String s, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            getMvpView().onFailToToast(throwable.getMessage());
        } else {
            getMvpView().onSuccessToFinish();
        }
    }

    /**
     * 关闭排麦模式
     */
    public void closeQueuingMicMode() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        Disposable disposable = MicQueueModel.get().closeQueuingMicMode(roomInfo.getUid()).subscribe(
            (String s, Throwable throwable) -> onQueuingMicModeClosed(s, throwable)
        );
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onQueuingMicModeClosed(String s, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            getMvpView().onFailToToast(throwable.getMessage());
        } else {
            getMvpView().onSuccessToFinish();
        }
    }

    /**
     * 启用纯净模式
     */
    public void enablePureMode() {
        updateRoomPureMode(true);
    }

    /**
     * 禁用纯净模式
     */
    public void disablePureMode() {
        updateRoomPureMode(false);
    }

    /**
     * 开启离开模式
     * @param roomUid 房间uid
     */
    public void openLeaveMode(long roomUid) {
        // On success, the view is updated first, then a statistics event is recorded, then the
        // leave-mode message is sent. Errors reach the view only as a message string.
        roomSettingModel.leaveModeOpen(roomUid).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (mMvpView != null) {
                    mMvpView.leaveModeOpenSuccess();
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_OPEN_LEAVE_MODE, "开启离开模式");
                notifyLeaveModeOpened();
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView != null) {
                    mMvpView.leaveModeOpenFail(msg);
                }
            }
        });
    }

    /**
     * 关闭离开模式
     * @param roomUid 房间uid
     */
    public void closeLeaveMode(long roomUid) {
        // Closing leave mode only informs the view, with no statistics event and no chat message.
        roomSettingModel.leaveModeClose(roomUid).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (mMvpView != null) {
                    mMvpView.leaveModeCloseSuccess();
                }
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView != null) {
                    mMvpView.leaveModeCloseFail(msg);
                }
            }
        });
    }

    /**
     * Chooses the request by role. The owner's variant sends the cached room fields plus the limit
     * type, without a uid. Admins or super admins send the uid and the same fields, without the
     * limit type. Every other field is copied from the cached RoomInfo, so only the pure-mode flag
     * changes. A user with neither role triggers no request.
     */
    private void updateRoomPureMode(boolean enable) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        // Stays null when neither role branch runs, which is why it is checked before being added.
        Disposable disposable = null;
        if (AvRoomDataManager.get().isRoomOwner()) {
            disposable = roomSettingModel.updateRoomPureModeForOwner(
                    roomInfo.getTitle(),
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(),
                    roomInfo.getTagId(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(),
                    roomInfo.getLimitType(),
                    enable)
                    .compose(bindToLifecycle())
                    .subscribe((RoomInfo updatedRoomInfo, Throwable throwable) ->
                            onPureModeUpdatedByOwner(updatedRoomInfo, throwable)
                    );
        } else if (AvRoomDataManager.get().isRoomAdmin() || SuperAdminUtil.isSuperAdmin()) {
            disposable = roomSettingModel.updateRoomPureMode(roomInfo.getUid(),
                    roomInfo.getTitle(),
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(),
                    roomInfo.getTagId(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(),
                    enable)
                    .compose(bindToLifecycle())
                    .subscribe((RoomInfo updatedRoomInfo, Throwable throwable) ->
                            onPureModeUpdated(updatedRoomInfo, throwable)
                    );
        }

        if (disposables != null && disposable != null) {
            disposables.add(disposable);
        }
    }

    private void onPureModeUpdatedByOwner(RoomInfo updatedRoomInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onUpdateRoomPureMode(updatedRoomInfo);
        } else {
            // Pure-mode failures are reported through the tag-list failure method, so the view
            // shows them the same way.
            getMvpView().onResultRequestTagAllFail(throwable.getMessage());
        }
    }

    private void onPureModeUpdated(RoomInfo updatedRoomInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onUpdateRoomPureMode(updatedRoomInfo);
        } else {
            getMvpView().onResultRequestTagAllFail(throwable.getMessage());
        }
    }

    private void notifyLeaveModeOpened() {
        // The current room is read again here because it may have changed since the request
        // started.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        Disposable disposable = UserModel.get().getUserInfo(roomInfo.getUid())
                .subscribe((UserInfo userInfo, Throwable throwable) -> sendLeaveModeMessage(roomInfo, userInfo, throwable));
        if (disposables != null)
            disposables.add(disposable);
    }

    /**
     * Sends the leave-mode chat message with the profile's nick, gender and avatar. When the
     * lookup fails, userInfo is null and nothing is sent. The send is subscribed without handlers
     * and is not added to the container.
     */
    private static void sendLeaveModeMessage(RoomInfo roomInfo, UserInfo userInfo, Throwable throwable) throws Exception {
        if (userInfo != null) {
            IMNetEaseManager.get()
                    .leaveModeMessage(roomInfo.getRoomId(),
                            userInfo.getNick(),
                            userInfo.getGender(),
                            userInfo.getAvatar())
                    .subscribe();
        }
    }

}
