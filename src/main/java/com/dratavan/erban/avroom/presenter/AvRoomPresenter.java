/*
 * Runs the audio-room screen's server and IM work and reports results to an AvRoomView. Entering a
 * room is a single reactive chain: join the IM chat room, validate the result and query mic info,
 * parse the mic-queue entries, then fetch those members. On success it notifies the view, starts a
 * 30-second presence report, seats the owner and starts the RTC engine; on failure it maps the
 * error code to a view action. The shared singleton AvRoomDataManager holds the current room and
 * the mic-queue map that these steps read and write. Subscriptions collect in compositeDisposable
 * and timerDisposable, and both are released in onDestroyPresenter.
 */
package com.dratavan.erban.avroom.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.dratavan.erban.avroom.view.AvRoomView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.model.MonsterHuntingModel;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.custom.bean.ActivityWebAttachment;
import com.dratavan.xchat_android_core.im.game.ActivityDataInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.event.UpdateCharmEvent;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.pushhome.event.DelHomeItemEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerThrowable;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.thread.ThreadPoolManager;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no room state of its own; the current room and mic-queue data live in AvRoomDataManager,
 * so every method here sees the same room as other screens.
 */
public class AvRoomPresenter extends BaseMvpPresenter<AvRoomView> {

    private final AvRoomModel avRoomModel = AvRoomModel.get();
    /**
     * Is set to null in onDestroyPresenter, which is why every add is guarded; subscriptions
     * started after destroy are not tracked here.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();


    /**
     * The steps run in a fixed order: reject a null room, reject the public chat hall's room,
     * ignore a repeat of the current room, leave any other room, record the new room globally, and
     * only then start the network chain.
     */
    public void enterRoom(RoomInfo mCurrentRoomInfo, boolean isConnector, boolean isInvite) {
        if (mCurrentRoomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().showFinishRoomView();
            }
            return;
        }
        // The double negation reduces to "hall uid is set and equals this room's uid"; only then
        // is the entry refused with code 13002, which dealEnterRoomError turns into the
        // finish-room view.
        if (!(TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid()) || !Objects.equals(mCurrentRoomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid())))) {
            dealEnterRoomError(new Throwable("13002"));
            return;
        }
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With a different room already open, exitRoom is requested before the new room is stored,
        // so switching rooms does not leave the old one joined.
        if (currentRoomInfo != null) {
            //防止重复进入同一房间
            if (currentRoomInfo.getUid() == mCurrentRoomInfo.getUid()) {
                getMvpView().dismissLoadingDialog();
                return;
            }
            //做下直接切换房间的处理：先退出房间
            exitRoom();
        }
        // Stored before the request starts, so dealEnterRoomError can log the target room uid and
        // a second enterRoom call for the same uid hits the duplicate check above.
        AvRoomDataManager.get().mCurrentRoomInfo = mCurrentRoomInfo;
        AvRoomDataManager.get().nick = mCurrentRoomInfo.getNick();
        AvRoomDataManager.get().gender = mCurrentRoomInfo.getGender();
        AvRoomDataManager.get().avatar = mCurrentRoomInfo.getAvatar();
        //统计房间类型
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_TYPE, "区分房间类型:" + mCurrentRoomInfo.getRoomTypeLable());
        // Each stage feeds the next: EnterChatRoomResultData, then mic-info entries, then member
        // uid strings, then the shared position-to-queue map. Any error at any stage skips to
        // dealEnterRoomError. The work runs on io, the results arrive on the main thread, and the
        // chain stops when the presenter is destroyed.
        Disposable disposable = avRoomModel.enterRoom(mCurrentRoomInfo, 3, isConnector, isInvite)
                .flatMap((Function<EnterChatRoomResultData, SingleSource<List<Entry<String, String>>>>) data -> checkEnterRoomResult(data))
                .map(list -> parseMicQueueMembers(list))
                .flatMap((Function<List<String>, SingleSource<SparseArray<RoomQueueInfo>>>) list -> fetchMicQueueMembers(list))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<SparseArray<RoomQueueInfo>>) array -> onEnterRoomSuccess(mCurrentRoomInfo, array),
                        (Consumer<Throwable>) e -> dealEnterRoomError(e));
        // After destroy the field is null, so this disposable is then only ended by the DESTROY
        // binding in the chain.
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The log is sent first and the view is told before the background work starts. The timer and
     * the owner auto-seat both read AvRoomDataManager, which already holds this room.
     */
    private void onEnterRoomSuccess(RoomInfo roomInfo, SparseArray<RoomQueueInfo> array) throws Exception {
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                .append("roomUid", String.valueOf(roomInfo.getUid()))
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1"));//类型 => IM连接
        if (getMvpView() != null) {
            getMvpView().enterRoomSuccess();
        }
        startUserRoomInTimer();
        listenOwnerUpMicroPhone();
        final long uid = AuthModel.get().getCurrentUid();
        AudioEngineManager.get().startRtcEngine(uid);
    }

    /**
     * 监听房主自动上麦
     */
    private void listenOwnerUpMicroPhone() {
        // Only the room owner is seated automatically. retry(2) resubscribes after a failure, so
        // doUpMicroPhone runs at most three times before onError logs the last failure.
        if (AvRoomDataManager.get().isRoomOwner()) {
            //自动上麦
            Observable.create((ObservableOnSubscribe<String>) emitter -> doUpMicroPhone(emitter))
                    .retry(2)
                    .subscribe(new Observer<String>() {
                        // Tracking the subscription here lets onDestroyPresenter cancel pending
                        // retries.
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (compositeDisposable != null) {
                                compositeDisposable.add(d);
                            }
                        }

                        @Override
                        public void onNext(String s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.t("AvRoomPresenter").e("owner upMicroPhone fail, " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            Logger.t("AvRoomPresenter").d("owner upMicroPhone success.");
                        }
                    });
        }
    }

    /**
     * Turns the callback API into the emitter: success completes the stream without emitting a
     * value, and a failure becomes a Throwable carrying the code and text, which triggers the
     * retry above.
     */
    private void doUpMicroPhone(final ObservableEmitter<String> emitter) throws Exception {
        avRoomModel.upMicroPhone(-1, String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(AvRoomDataManager.get().getRoomId()), false, new com.dratavan.xchat_android_library.net.rxnet.callback.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                emitter.onComplete();
            }

            @Override
            public void onFail(int code, String error) {
                emitter.onError(new Throwable("code=" + code + " error=" + error));
            }
        });
    }

    /**
     * Every failure of enterRoom, plus the hall-room refusal, ends here. The code is chosen from
     * the Throwable's message, a view action is picked per code, and then the log and the room
     * error event are always sent.
     */
    private void dealEnterRoomError(Throwable e) {
        String decCode = "";
        String message = "";
        String decUid = "";
        long roomUid = 0L;
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            roomUid = mCurrentRoomInfo.getUid();
            decUid = String.valueOf(roomUid);
        }
        // A Throwable built as new Throwable("404") yields "404" and the finish-room view. A
        // Throwable with a null message falls back to its toString text, which matches no case and
        // so goes to default.
        decCode = e.getMessage() == null ? String.valueOf(e) : e.getMessage();
        Logger.e("dealEnterRoomError err=" + decCode, e);
        switch (decCode) {
            case "403"://"403":当前用户没有权限加入聊天室。
                message = "无权限";
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "无权限");
                }
                break;

            case "404"://"404":聊天室不存在。
                message = "聊天室不存在";
                if (getMvpView() != null) {
                    getMvpView().showFinishRoomView();
                }
                break;

            case "414"://"414":参数错误。
                message = "参数错误";
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "参数错误");
                }
                break;

            // Code 500 only sets the log reason; the view is not notified in this branch.
            case "500"://"500":服务器内部错误。
                message = "服务器内部错误";
                break;

            // Three different codes share the blacklist screen.
            case "CHATROOM_USER_IN_BLOCK_LIST":
            case "200100016":
            case "13003":
                message = "您已被管理员加入黑名单";
                if (getMvpView() != null) {
                    getMvpView().showBlackEnterRoomView();
                }
                break;

            // Code -1101 comes from checkEnterRoomResult when the IM result or its room info is
            // null. The room was already recorded in enterRoom, so it is exited here before the
            // view is told.
            case "-1101"://自定义错误码，表示云信进入聊天室后,返回的聊天室信息异常
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "网络异常");
                }
                message = "云信进入聊天室后,返回的聊天室信息异常";
                break;

            case "13001":
                message = "IM主连接状态异常";
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "IM主连接状态异常");
                }
                break;

            case "13002":
                message = "聊天室不存在";
                if (getMvpView() != null) {
                    getMvpView().showFinishRoomView();
                }
                break;

            // The raw code is passed to the view as the failure text.
            default:
                message = decCode;//透传CODE码
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, decCode);
                }
                // A server error with code 1505 also posts DelHomeItemEvent for this room uid;
                // roomUid stays 0 when no current room is recorded.
                if (e instanceof ServerThrowable && ((ServerThrowable) e).getCode() == 1505) {
                    EventBus.getDefault().post(new DelHomeItemEvent(0, roomUid));
                }
                break;
        }
        final String log_msg = message;
        final String log_code = decCode;
        final String _uid = decUid;
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                .append("roomUid", _uid)
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1")//类型 => IM连接
                .append("error", "{" + "code:" + log_code + ",  reason:" + log_msg + "}"));

        //发送错误消息
        RoomEvent roomEvent = new RoomEvent();
        // Posted on every path, after the switch, so chat-room event listeners hear about each
        // failed entry whatever the code.
        roomEvent.setEvent(20);
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);
    }

    //遍历查找所有麦上用户的信息
    private Single<SparseArray<RoomQueueInfo>> fetchMicQueueMembers(List<String> list) {
        // An empty uid list skips the member request and returns the shared map as it stands.
        if (ListUtils.isEmpty(list)) {
            return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }
        // When members are fetched, getMicQueueMemberMap returns the same shared map without
        // reading them, so both branches yield AvRoomDataManager's map instance.
        return IMNetEaseManager.get().fetchRoomMembersByIds(list)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<SparseArray<RoomQueueInfo>>>) members -> getMicQueueMemberMap(members));
    }

    /**
     * The members argument is not read; the result is always the shared mic-queue map.
     */
    private static Single<SparseArray<RoomQueueInfo>> getMicQueueMemberMap(List<ChatRoomMember> members) throws Exception {
        return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
    }

    /**
     * Each entry key is a mic position and each value is a JSON object. Entries whose position has
     * no RoomQueueInfo in the shared map are skipped. For the others, the uid is collected and
     * gender and groupType are written into that position's RoomQueueInfo. Example: key "2" with
     * value {"uid":1001,"gender":1} adds "1001" and sets gender 1 at position 2, if position 2
     * exists.
     */
    private List<String> parseMicQueueMembers(List<Entry<String, String>> entries) {
        List<String> uids = new ArrayList<>();
        if (ListUtils.isEmpty(entries))
            return uids;
        JsonParser parser = new JsonParser();
        for (Entry<String, String> entry : entries) {
            // A key that is not an integer throws NumberFormatException, which fails the chain
            // into dealEnterRoomError's default branch.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
            if (roomQueueInfo == null)
                continue;
            // A value that is not a JSON object throws here rather than returning null, which also
            // fails the whole entry chain.
            JsonObject jsonObject = parser.parse(entry.value).getAsJsonObject();
            if (jsonObject == null)
                continue;
            AppChatRoomMember chatRoomMember = new AppChatRoomMember();
            if (jsonObject.has("uid")) {
                long uid = jsonObject.get("uid").getAsLong();
                uids.add(String.valueOf(uid));
                chatRoomMember.setAccount(String.valueOf(uid));
            }
            if (jsonObject.has("nick"))
                chatRoomMember.setNick(jsonObject.get("nick").getAsString());
            if (jsonObject.has("avatar"))
                chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
            if (jsonObject.has("gender"))
                roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
            if (jsonObject.has("groupType"))
                roomQueueInfo.groupType = jsonObject.get("groupType").getAsInt();
        }
        return uids;
    }

    /**
     * The result is stored globally even when it is null. A null result, or one without chat-room
     * info, becomes code -1101. Otherwise the room info is rebuilt from the IM data, gift-value
     * observers are cleared, and the mic info for the IM room id is requested.
     */
    private Single<List<Entry<String, String>>> checkEnterRoomResult(EnterChatRoomResultData data) {
        AvRoomDataManager.get().mEnterChatRoomResultData = data;
        if (data == null)
            return Single.error(new Throwable("-1101"));
        ChatRoomInfo roomInfo = data.getChatRoomInfo();
        if (roomInfo == null)
            return Single.error(new Throwable("-1101"));
        IMNetEaseManager.get().makeRoomInfoFromChatRoomInfo(roomInfo);
        GiftValueMrg.get().clearObsever();
        return avRoomModel.queryRoomMicInfo(roomInfo.getRoomId(), true);
    }

    /**
     * The view learns about the exit only on success; a failure is only logged. enterRoom also
     * calls this when switching rooms.
     */
    public void exitRoom() {
        avRoomModel.exitRoom(new com.dratavan.xchat_android_library.net.rxnet.callback.Callback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("exitRoom onFail: code=" + code + " err=" + error);
            }
        });
    }

    /**
     * A uid of zero or less fails at once with error 100, without a request. Otherwise the outcome
     * reaches the view only through the doOnError and doOnSuccess side effects, because subscribe
     * has no consumers.
     */
    public void requestRoomInfo(long uid) {
        if (uid <= 0L) {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoFailView(new Throwable("网络错误（error:100）"));
            }
            return;
        }
        avRoomModel.requestRoomResult(uid, 0)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnError(e -> onRequestRoomInfoError(e))
                .doOnSuccess(result -> onRequestRoomInfoResult(uid, result))
                .subscribe();
    }

    private void onRequestRoomInfoError(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            getMvpView().requestRoomInfoFailView(throwable);
        }
    }

    /**
     * Failures are reported in three ways. A null result gives error 101. A success with no room
     * or a room id of 0 shows the finish view and logs. A non-success result is converted to a
     * Throwable for the view and logged with its code.
     */
    private void onRequestRoomInfoResult(long uid, RoomResult result) throws Exception {
        if (result == null) {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoFailView(new Throwable("网络错误（error:101）"));
            }
            return;
        }
        if (result.isSuccess()) {
            RoomInfo info = result.getData();
            if (info == null || info.getRoomId() == 0) {
                if (getMvpView() != null) {
                    getMvpView().showFinishRoomView();
                }
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_ROOM_GET)
                        .append("targetUid", String.valueOf(uid))
                        .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                        .append("error", "{" + "code: " + " reason: RoomInfo == null || RoomInfo.getRoomId() == 0}"));
            } else {
                // 展示排麦列表
                if (AvRoomDataManager.get().isRoomInQueuingMicMode(info)) {
                    MicQueueModel.get()
                            .loadMicQueueList(info.getUid(), 1, 20)
                            .subscribe((queuingMicListInfo, throwable) -> onMicQueueLoaded(queuingMicListInfo, throwable));
                }
                // 刷新礼物列表
                GiftModel.get().refreshGiftList(String.valueOf(info.getUid())).subscribe();
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoSuccessView(info);
                }
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().requestRoomInfoFailView(RxHelper.createThrowable(result));
            }
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_ROOM_GET)
                    .append("targetUid", String.valueOf(uid))
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("error", "{" + "code:" + result.getCode() + "  reason:" + RxHelper.getValidMessage(result) + "}"));
        }
    }

    /**
     * The event is posted only when loading succeeded and the queue has at least one member;
     * errors and empty queues are ignored.
     */
    private static void onMicQueueLoaded(RespQueuingMicListInfo respQueuingMicListInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            List<QueuingMicMemeberInfo> infos = respQueuingMicListInfo.getQueue();
            if (infos != null && infos.size() > 0) {
                EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
            }
        }
    }

    /**
     * The view gets the dialog list on success or the error text on failure; the subscription is
     * tracked so destroy cancels it.
     */
    public void loadActionDialog(int roomId) {
        avRoomModel.getActionDialog(roomId, new com.dratavan.xchat_android_library.net.rxnet.callback.Callback<ActivityInfo>() {
            @Override
            public void onSuccess(ActivityInfo actionDialogInfo) {
                if (getMvpView() != null) {
                    getMvpView().onGetActionDialog(actionDialogInfo.getList());
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onGetActionDialogError(error);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(disposable);
                }
            }
        });
    }

    /**
     * Without a current room nothing is requested; the member result is not handled in this
     * presenter.
     */
    public void loadNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        avRoomModel.getNormalChatMember(roomInfo.getRoomId(), AuthModel.get().getCurrentUid());
    }

    /**
     * 抱上一个Ai机器人上麦
     */
    public void upAiMicroPhone(int micPosition, final String uid) {
        // Returns early without a current room. Seating the robot only logs the outcome and never
        // notifies the view.
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        if (info == null) {
            return;
        }
        avRoomModel.upAiMicroPhone(micPosition, uid, String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), new com.dratavan.xchat_android_library.net.rxnet.callback.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("用户%1$s上麦成功：%2$s", uid, data);
            }

            @Override
            public void onFail(int code, String error) {
                Logger.i("用户%1$s上麦失败：%2$s----", uid, error);
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Disposing and clearing the composite cancels tracked work. The timer is disposed
        // separately because its subscription is held only in timerDisposable.
        super.onDestroyPresenter();
        //释放内存
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public void release() {
    }

    /**
     * Users not in parent mode are filtered out, and then no limit check runs. For parent-mode
     * users, the limit info itself is ignored; the view reacts only when the check fails with
     * PmRoomLimitException, through onCheckParentModeError.
     */
    public void checkParentMode() {
        UserModel.get().getCurrentUserInfo()
                .filter((Predicate<UserInfo>) userInfo -> userInfo.isParentMode())
                .flatMapSingle(userInfo -> AvRoomModel.get().getLimitRoomInfo())
                .compose(RxHelper.handleSchedulers())
                .compose(bindToLifecycle())
                .doOnError(throwable -> onCheckParentModeError(throwable))
                // not in parent mode ends as NoSuchElementException; all errors are seen above
                .subscribe(limitInfo -> {
                }, throwable -> {
                });
    }

    /**
     * Other error types, including the one from the filter, are ignored.
     */
    private void onCheckParentModeError(Throwable throwable) throws Exception {
        if (throwable instanceof PmRoomLimitException) {
            if (getMvpView() != null) {
                getMvpView().recoverRoomMinWhenPmLimit(throwable);
            }
        }
    }

    //定时向服务器上报在房间中
    private Disposable timerDisposable;

    /**
     * Does nothing without a current room or a login ticket. Any running timer is disposed first,
     * so repeated entries never stack reports.
     */
    private void startUserRoomInTimer() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;
        if (TextUtils.isEmpty(AuthModel.get().getTicket()))
            return;
        if (avRoomModel == null)
            return;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The first report is sent 30 s after entry and repeats every 30 s on a single-thread
        // executor. Results with a code other than 200 are dropped and the next tick tries again.
        // The first 200 result disposes the timer, so after a failure at 30 s and a success at 60
        // s, no further reports are sent.
        Observable.interval(30L, 30L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.from(ThreadPoolManager.getInstance().getSingleExecutor()))
                .flatMap((Function<Long, ObservableSource<ServiceResult<RoomInfo>>>) tick -> userRoomIn(tick))
                .filter((Predicate<ServiceResult<RoomInfo>>) result -> isSuccessResult(result))
                .subscribe(new Observer<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(ServiceResult<RoomInfo> roomInfoServiceResult) {
                        onTimerTick(roomInfoServiceResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Stops the timer after the first successful report.
                    public void onTimerTick(ServiceResult<RoomInfo> roomInfoServiceResult) {
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * The tick value is unused. The room id is read on each tick, so a current room cleared in the
     * meantime makes this throw and ends the timer through onError.
     */
    private ObservableSource<ServiceResult<RoomInfo>> userRoomIn(Long tick) throws Exception {
        return avRoomModel.userRoomIn(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()).toObservable();
    }

    /**
     * Only code 200 counts as a successful report.
     */
    private static boolean isSuccessResult(ServiceResult<RoomInfo> result) throws Exception {
        return result.getCode() == 200;
    }

    /**
     * Without a current room nothing is sent. The activity data is wrapped in an activity custom
     * attachment for the current IM room, and a message the IM layer confirms as sent is added to
     * the local message list at once.
     */
    public void sendActivityMessage(ActivityDataInfo info) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        ActivityWebAttachment attachment = new ActivityWebAttachment(CustomAttachment.CUSTOM_MSG_ACTIVITY_MSG, CustomAttachment.CUSTOM_MSG_ACTIVITY_SEND_MSG);
        attachment.setActivityDataInfo(info);
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), attachment);
        IMNetEaseManager.get()
                .sendChatRoomMessage(roomMessage, false)
                .subscribe(message -> addMessageImmediately(message));
    }

    private static void addMessageImmediately(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessagesImmediately(message);
    }

    /**
     * 房间里出现的怪兽：取到后交给房间页决定是否打开打怪页
     */
    public void getMonsterInfo() {
        // The server wrapper is unwrapped by handleBeanData and the result is delivered through
        // onMonsterInfoResult, bound to the presenter lifecycle.
        MonsterHuntingModel.get().getRoomMonsterList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> onMonsterInfoResult(info, throwable));
    }

    /**
     * Nothing happens once the view is gone; otherwise the view gets the error message or the
     * monster info.
     */
    private void onMonsterInfoResult(MonsterInfo info, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable != null) {
            getMvpView().getMonsterInfoFail(throwable.getMessage());
        } else {
            getMvpView().getMonsterInfoSuccess(info);
        }
    }

    /**
     * The result is applied as a side effect in doOnSuccess; subscribe has no consumers, so only a
     * successful response changes anything.
     */
    public void loadMcAward() {
        avRoomModel.getMcAward()
                .doOnSuccess(result -> updateRankingAwardList(result))
                .compose(bindToLifecycle())
                .subscribe();
    }

    /**
     * The shared ranking list is cleared and then refilled with the response data, so it holds
     * only the latest response. The data must be a Collection for the cast to succeed.
     * UpdateCharmEvent is posted afterwards so listeners read the new list.
     */
    private static void updateRankingAwardList(ServiceResult result) throws Exception {
        AvRoomDataManager.get().rankingAwardList.clear();
        AvRoomDataManager.get().rankingAwardList.addAll((Collection) result.getData());
        EventBus.getDefault().post(new UpdateCharmEvent());
    }

}
