/*
 * A process-wide singleton that enters, leaves and queries voice chat rooms by combining the app's
 * HTTP API, built through RxNet, with the WJSDK chat-room service. Entering a room runs in this
 * order: an IM login check, then a token request to /room/apply, then the SDK's enterChatRoom,
 * with the result delivered as an RxJava Single. Leaving a room first clears queue, PK and
 * gift-value state, tells the server where the room type calls for it, and records statistics. It
 * then posts a room event, exits the SDK room and releases AvRoomDataManager. The current room,
 * member lists and login state live in the AvRoomDataManager and AuthModel singletons, which most
 * methods here read or write.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.WuJieCode;
import com.dratavan.xchat_android_core.auth.exception.WujieEnterRoomException;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.activitytimer.ActivityTimerEvent;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.CharmValueRankingAward;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.bean.KickOutExtBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 房间管理（包括有IM）model
 */

public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {

    static final String TAG = "AvRoomModel";


    /**
     * Protected so that subclasses can exist; callers outside the package obtain the shared
     * instance through get().
     */
    protected AvRoomModel() {
    }

    /**
     * Returns the single instance held by SingletonHolder. The JVM initialises the holder class on
     * the first call, so the instance is created lazily and only once, even under concurrent first
     * calls.
     */
    public static AvRoomModel get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens inside
     * get().
     */
    private static class SingletonHolder {
        private static final AvRoomModel INSTANCE = new AvRoomModel();
    }

    /**
     * Shortcut for a normal entry, with isSearch and isRedPacketGame both false. position is
     * passed to retry as a count of resubscriptions, so position 2 allows up to three attempts of
     * the whole login, token and SDK chain, and 0 gives one attempt with no retry.
     */
    @Override
    public Single<EnterChatRoomResultData> enterRoom(final RoomInfo data, final int position) {
        return enterRoom(data, position, false, false).retry(position);
    }

    /**
     * When the IM login has not succeeded, a re-login runs first. Its Boolean result decides
     * between fetching the token and failing with the stored login error code. The roomInfo check
     * further down only applies on the already-logged-in path.
     */
    @Override
    public Single<EnterChatRoomResultData> enterRoom(final RoomInfo roomInfo, final int position, boolean isSearch, boolean isRedPacketGame) {

        if (!AuthModel.get().isWjLoginSuccess()) {
            // 重新登录
            return AuthModel.get().reWjLoginByEnterRoom().flatMap((Function<Boolean, SingleSource<? extends EnterChatRoomResultData>>) isLogin -> {
                if (isLogin) {
                    return getEnterChatRoomResultDataSingle(roomInfo, position, isSearch, isRedPacketGame);
                }
                return Single.error(new Throwable("聊天室IM登录失败，错误码:" + AuthModel.get().getWjLoginErrorCode()));
            });
        }

        // A null room or a non-positive room id fails right away, before any network or SDK call.
        if (roomInfo == null || roomInfo.getRoomId() <= 0) {
            Logger.t(TAG).i("enterRoom fail, roomId is NULL.");
            return Single.error(new Throwable("进房失败(数据异常)，请重试"));
        }
        return getEnterChatRoomResultDataSingle(roomInfo, position, isSearch, isRedPacketGame);
    }

    /**
     * 获取进房结果
     */
    private Single<EnterChatRoomResultData> getEnterChatRoomResultDataSingle(final RoomInfo currentRoomInfo, final int position, boolean isSearch, boolean isRedPacketGame) {
        // The token is requested on the io scheduler. An empty password is sent as null, and the
        // two flags become 1 or 0, so isSearch true sends isSearch=1. handleThrowableDate turns
        // the ServiceResult<String> into the token string that flatMap receives, and the SDK
        // callback is then wrapped in Single.create.
        return RxNet.create(AvRoomApi.class)
                .applyChatRoomToken(currentRoomInfo.getRoomId(),
                        TextUtils.isEmpty(currentRoomInfo.getRoomPwd()) ? null : currentRoomInfo.getRoomPwd(), isSearch ? 1 : 0, isRedPacketGame ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .compose(RxHelper.handleThrowableDate())
                .flatMap((Function<String, SingleSource<? extends EnterChatRoomResultData>>) token -> Single.create((SingleOnSubscribe<EnterChatRoomResultData>) emitter -> {
                    // The room id is given both to the constructor and to setRoomId, and the token
                    // from /room/apply is attached before the SDK call.
                    EnterChatRoomData data = new EnterChatRoomData(currentRoomInfo.getRoomId());
                    data.setRoomId(currentRoomInfo.getRoomId());
                    data.setToken(token);
                    // Each SDK callback path ends in exactly one emitter call, onSuccess or
                    // onError, so a subscriber always receives a terminal signal when the SDK
                    // calls back.
                    WJSDK.getService(ChatRoomService.class)
                            .enterChatRoom(data, new CallBack<EnterChatRoomResultData, ErrorResult>() {
                                @Override
                                public void onSuccess(final EnterChatRoomResultData enterChatRoomResultData) {
                                    Logger.t(TAG).d("enterRoom onSuccess roomId=" + currentRoomInfo.getRoomId());
                                    emitter.onSuccess(enterChatRoomResultData);
                                }

                                @Override
                                public void onFail(final ErrorResult errorResult) {
                                    if (errorResult != null) {
                                        // SDK error code 9 stores WuJieCode.failed as the IM login
                                        // error code. enterRoom checks isWjLoginSuccess before
                                        // going to the token step.
                                        if (errorResult.getErrorCode() == 9) {
                                            AuthModel.get().setWjLoginErrorCode(WuJieCode.failed);
                                            Log.d("=====1", "设置为未登录");
                                        }
                                        Logger.t(TAG).e("enterRoom onFail, code=" + errorResult.getErrorCode() + " msg=" + errorResult.getErrorMsg());
                                        //根据错误码定制Throwable
                                        if (errorResult.getErrorCode() == 200100003 || errorResult.getErrorCode() == 200100011 || errorResult.getErrorCode() == 200100000) {
                                            // Codes 200100003, 200100011 and 200100000 all surface
                                            // as the same room-not-found message. Every other code
                                            // becomes a FailReasonException that keeps the SDK
                                            // message and code, so subscribers can branch on the
                                            // code.
                                            emitter.onError(new Throwable("房间不存在"));
                                        } else {
                                            emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                        }

                                        //上报
                                        if (WujieEnterRoomException.isUpdate()) {
                                            // The crash report is sent only when
                                            // WujieEnterRoomException.isUpdate() allows it, and
                                            // only after the emitter has already failed. It
                                            // carries the login error code, the SDK code and
                                            // message, and the room id.
                                            CrashReport.postCatchedException(new WujieEnterRoomException(WujieEnterRoomException.message(AuthModel.get()
                                                    .getWjLoginErrorCode(), errorResult.getErrorCode(), errorResult.getErrorMsg(), currentRoomInfo.getRoomId())));
                                        }
                                    } else {
                                        // A null ErrorResult still fails the Single with a generic
                                        // message rather than leaving the subscriber waiting.
                                        Logger.t(TAG).e("enterRoom onFail, errorResult is null.");
                                        emitter.onError(new Throwable("进入房间失败"));
                                    }
                                }
                            });
                }));
    }

    /**
     * A null or empty roomId does nothing, which also means AvRoomDataManager is not released. A
     * non-numeric id makes Long.parseLong throw NumberFormatException before the SDK is called.
     */
    @Override
    public void quitRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            WJSDK.getService(ChatRoomService.class)
                    .exitChatRoom(Long.parseLong(roomId), new CallBack<String, ErrorResult>() {
                        @Override
                        public void onSuccess(final String s) {
                            Logger.t(TAG).d("quitRoom onSuccess, s=" + s);
                        }

                        @Override
                        public void onFail(final ErrorResult errorResult) {
                            Logger.t(TAG).e("quitRoom onFail, err=" + errorResult);
                        }
                    });
            // Release runs straight after the exit request is issued, not inside the callbacks,
            // which only log. Local room state is therefore cleared whether or not the SDK exit
            // succeeds.
            AvRoomDataManager.get().release();
        }
    }

    @Override
    public void exitRoom(final Callback<RoomInfo> callback) {
        // The current room is captured before any cleanup, because the steps below and the final
        // quitRoom depend on it.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        //针对排队上麦的房间,退出房间,取消+排麦队列+PK排麦队列
        final long currentUid = AuthModel.get().getCurrentUid();

        // The PK team is told about the exit before anything else, and the queue, CP, PK and
        // gift-value steps below run even when roomInfo turns out to be null.
        PkModel.get().onTeamMemberExitRoom(currentUid);

        // The mic queue is cancelled only when the room uses queued mics and this user is in the
        // queue. The Single is subscribed fire-and-forget, and exitRoom does not wait for it.
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            MicQueueModel.get().cancelApplyForQueuing().subscribe();
        }
        // The same in-queue flag gates leaving the PK mic queue, but only while PK mode is open.
        if (AvRoomDataManager.get().isOpenPKMode() && AvRoomDataManager.get().myIsInQueue) {
            PkModel.get().leavePKMicQueue().subscribe();
        }

        // CP房房主退房，通知服务端
        if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
            // When the owner leaves a CP room, the server is notified with a null callback, so the
            // result is not observed.
            quitRoomForOurService(null);
        }

        if (AvRoomDataManager.get().isShowGiftValue()) {
            // getMicPosition returns -1 when the current user holds no mic; any other index is
            // sent to GiftValueMrg along with the user's uid.
            int index = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
            if (index != -1) {
                GiftValueMrg.get().requestDownMic(index, String.valueOf(AuthModel.get().getCurrentUid()));
            }
        }

        // Without room info, the callback gets onFail with code 0 and an error log of type "2" is
        // sent. With no callback, nothing is reported. The early return skips quitRoom, so the SDK
        // exit and the data-manager release do not happen.
        if (roomInfo == null) {
            if (callback != null) {
                String errStr = "退出房间 RoomInfo = null 没有房间信息";
                callback.onFail(0, errStr);
                StatisticManager.Instance()
                        .sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                                .append("roomUid", "")
                                .append("uid", String.valueOf(currentUid))
                                .append("type", "2")
                                .append(LogProtocol.CommonKey.KEY_ERROR.getName(), errStr + "(" + 0 + ")")
                        );
            }
            return;
        }
        final String roomId = String.valueOf(roomInfo.getRoomId());
        // Only the room owner ends the "开房" statistic event, which uses room type and room uid as
        // its parameters.
        if (roomInfo.getUid() == currentUid) {
            //离开房间的埋点
            Map<String, String> cacheInfo = new HashMap<>(2);
            cacheInfo.put("roomType", roomInfo.getType() + "");
            cacheInfo.put("roomUid", roomInfo.getUid() + "");
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM,
                    "开房", cacheInfo);
            // For the owner, types 3 and 6 skip the server notification. For any other type, the
            // server is told and the outcome is only logged.
            if (roomInfo.getType() != 3 && roomInfo.getType() != 6) {
                quitRoomForOurService(new Callback<String>() {
                    @Override
                    public void onSuccess(final String data) {
                        Logger.t(TAG).d("通知服务端退出房间成功:" + data);
                    }

                    @Override
                    public void onFail(final int code, final String error) {
                        Logger.t(TAG).d("通知服务端退出房间失败:" + error);
                    }
                });
            }

            // An owner still on a mic also ends the on-mic statistic, keyed by their uid and the
            // room uid.
            if (AvRoomDataManager.get().isOneselfOnMic()) {
                //在麦上的清个空
                Map<String, String> map = new HashMap<>(2);
                map.put("userUid", AuthModel.get().getCurrentUid() + "");
                map.put("roomUid", roomInfo.getUid() + "");
                StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.EVENT_USER_ON_MIC,
                        "用户在麦上",
                        map);
            }
        }

        // The stay-time statistic ends for every exit that has room info, owner or not.
        Map<String, String> cacheInfo = new HashMap<>(1);
        cacheInfo.put("roomUid", roomInfo.getUid() + "");
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ROOM_LENGTH_OF_STAY_TIME,
                "在房间内停留时长", cacheInfo);
        // Subscribers to the chat-room event observable receive a RoomEvent with code 20 and this
        // room's info while AvRoomDataManager still holds it, since quitRoom runs later.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20).setRoomInfo(roomInfo));
        // The callback receives the room captured at the start, followed by a verbose log of type
        // "2" that carries roomUid and uid.
        if (callback != null) {
            callback.onSuccess(roomInfo);
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomId)
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2")
            );
        }
        // The SDK exit and AvRoomDataManager.release come last, so every earlier step can still
        // read the current room state.
        quitRoom(roomId);
    }

    @Override
    public void quitRoomForOurService(Callback<String> callback) {
        // Uses the room uid from AvRoomDataManager as the id sent to the server.
        quitRoomForOurService(AvRoomDataManager.get().getRoomUid(), callback);
    }

    @Override
    public void quitRoomForOurService(long roomId, Callback<String> callback) {
        // The ticket comes from AuthModel. The request runs on io, results are observed on the
        // main thread, and execute delivers them to the callback, which may be null.
        String ticket = AuthModel.get().getTicket();
        execute(RxNet.create(Api.class)
                .quiteRoomForOurService(roomId, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }


    @Override
    @Deprecated
    public Observable<ServiceResult<String>> quitUserRoom() {
        String ticket = AuthModel.get().getTicket();
        // mCurrentRoomInfo is dereferenced directly, so this must only be called while a room is
        // current, otherwise a NullPointerException is thrown.
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        return RxNet.create(Api.class)
                .quitUserRoom(ticket, roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    @Deprecated
    public Observable<String> quitUserRoomV2() {
        // This also requires a current room; its id and the auth ticket are sent to
        // quitUserRoomV2.
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        String ticket = AuthModel.get().getTicket();
        // Transport errors go through getCommonExceptionFunction. After that, a non-success
        // ServiceResult becomes an error via RxHelper.createThrowable, and a success emits the
        // fixed text "quit room success". The raw Function cast lets the ServiceResult map to a
        // String stream.
        return RxNet.create(Api.class)
                .quitUserRoomV2(roomId, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap((Function) ((Function<ServiceResult, ObservableSource>) result -> result.isSuccess() ?
                        Observable.just("quit room success") : Observable.error(RxHelper.createThrowable(result))))
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public void requestRoomInfoFromService(long roomId, Callback<RoomInfo> callback) {
        // The server request is cut off after 10 seconds with a timeout error, and the result is
        // passed to the callback through execute.
        execute(RxNet.create(Api.class)
                .getRoomInfo(roomId, AuthModel.get().getCurrentUid())
                .timeout(10, TimeUnit.SECONDS)
                .compose(RxHelper.handleSchedulers())
                .toObservable(), callback);
    }

    @Override
    public Single<RoomInfo> requestRoomInfo(long roomId) {
        // The same endpoint as requestRoomInfoFromService, but with no timeout. handleBeanData
        // unwraps the RoomInfo, so callers get the bean directly.
        return RxNet.create(Api.class)
                .getRoomInfo(roomId, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<RoomInfo> requestRoomInfoByUser(long roomUid) {
        // The roomUid is passed in the same slot as the room id in requestRoomInfo, and the rest
        // of the chain is identical.
        return RxNet.create(Api.class)
                .getRoomInfo(roomUid, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }


    @Override
    public void getActionDialog(final int activityType, Callback<ActivityInfo> callback) {
        // Combines the requested activity type with the current room id taken from
        // AvRoomDataManager.
        execute(RxNet.create(Api.class)
                .getActionDialog(activityType, AvRoomDataManager.get().getRoomId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    @Override
    public Single<ServiceResult<RoomInfo>> userRoomIn(long roomUid) {
        // The auth ticket and the room uid are sent as a string, and the raw ServiceResult is
        // returned, observed on the main thread.
        return RxNet.create(Api.class)
                .userRoomInV2(AuthModel.get().getTicket(), String.valueOf(roomUid))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Four independent member queries are started without waiting for one another: owner,
     * managers, super admins and muted users. Each writes its own field of AvRoomDataManager in
     * the order it completes.
     */
    @Override
    public void getNormalChatMember(long roomId, long anchorId) {
        //获取房主
        WJSDK.getService(ChatRoomService.class)
                .fetchRoomMembersByRole(roomId,
                        AppMemberType.OWNER.getValue(),
                        0,
                        1,
                        false,
                        false,
                        FetchSortType.ASC,
                        new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                            @Override
                            public void onSuccess(final List<ChatRoomMemberWrapper> chatRoomMemberWrappers) {
                                // A null or empty result leaves any earlier mRoomCreateMember in
                                // place; otherwise the first wrapper's member becomes the room
                                // creator.
                                if (ListUtils.isEmpty(chatRoomMemberWrappers)) {
                                    return;
                                }
                                ChatRoomMemberWrapper owner = chatRoomMemberWrappers.get(0);
                                AvRoomDataManager.get().mRoomCreateMember = owner.getChatRoomMember();
                            }

                            @Override
                            public void onFail(final ErrorResult error) {
                                Logger.t(TAG).e("fetchRoomMembers OWNER onFail, err=" + error.getErrorMsg() + " code=" + error.getErrorCode());
                            }
                        });
        //获取管理员
        WJSDK.getService(ChatRoomService.class)
                .fetchRoomMembersByRole(roomId,
                        AppMemberType.MANGER.getValue(),
                        0,
                        100,
                        false,
                        false,
                        FetchSortType.ASC,
                        new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                            @Override
                            public void onSuccess(final List<ChatRoomMemberWrapper> members) {
                                // An empty result returns before clearing, so the previously
                                // stored manager list stays as it was.
                                if (ListUtils.isEmpty(members)) {
                                    return;
                                }

                                // Each wrapper is unwrapped into its chat-room member, and the raw
                                // list is then appended to the manager list.
                                List admin = new ArrayList<>(members.size());
                                for (ChatRoomMemberWrapper memberWrapper : members) {
                                    admin.add(memberWrapper.getChatRoomMember());
                                }
                                // The list is cleared, created if still null, and then refilled,
                                // so it only holds this fetch's managers.
                                AvRoomDataManager.get().clearAdminMembers();
                                if (AvRoomDataManager.get().mRoomManagerList == null) {
                                    AvRoomDataManager.get().mRoomManagerList = new ArrayList<>();
                                }
                                AvRoomDataManager.get().mRoomManagerList.addAll(admin);
                                // The manager-change notice is sent after the list is refilled, so
                                // listeners read the new contents.
                                IMNetEaseManager.get().noticeManagerChange();
                                Logger.t(TAG).d("fetchRoomMembers MANGER >>> size:" + admin.size());
                            }

                            @Override
                            public void onFail(final ErrorResult error) {
                                Logger.t(TAG).e("fetchRoomMembers MANGER onFail, err=" + error.getErrorMsg() + " code=" + error.getErrorCode());

                            }
                        });
        //超管列表
        WJSDK.getService(ChatRoomService.class)
                .fetchRoomMembersByRole(roomId,
                        AppMemberType.SUPER_ADMIN.getValue(),
                        0,
                        50,
                        false,
                        false,
                        FetchSortType.ASC,
                        new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                            @Override
                            public void onSuccess(final List<ChatRoomMemberWrapper> chatRoomMemberWrappers) {
                                // Same pattern as the managers: empty results keep the old
                                // super-admin list, but no change notice is sent here.
                                if (ListUtils.isEmpty(chatRoomMemberWrappers)) {
                                    return;
                                }
                                List members = new ArrayList<>(chatRoomMemberWrappers.size());
                                for (ChatRoomMemberWrapper chatRoomMember : chatRoomMemberWrappers) {
                                    members.add(chatRoomMember.getChatRoomMember());
                                }
                                AvRoomDataManager.get().clearSuperAdminMembers();
                                if (AvRoomDataManager.get().mSuperAdminList == null) {
                                    AvRoomDataManager.get().mSuperAdminList = new ArrayList<>();
                                }
                                AvRoomDataManager.get().mSuperAdminList.addAll(members);
                                Logger.t(TAG).d("fetchRoomMembers SUPER_ADMIN >>> size:" + members.size());
                            }

                            @Override
                            public void onFail(final ErrorResult errorResult) {
                                Logger.t(TAG).e("fetchRoomMembers SUPER_ADMIN onFail, err=" + errorResult.getErrorMsg() + " code=" + errorResult.getErrorCode());
                            }
                        });
        //禁言列表
        fetchRoomMembers(ChatRoomMemberType.MUTE, 0, 100).subscribe((members, throwable) -> {
            if (throwable == null) {
                AvRoomDataManager.get().clearScreenBanMembers();
                if (AvRoomDataManager.get().mScreenBanList == null) {
                    AvRoomDataManager.get().mScreenBanList = new ArrayList<>();
                }
                AvRoomDataManager.get().mScreenBanList.addAll(members);
                Logger.t(TAG).d("fetchRoomMembers MUTE >>> size:" + members.size());
            } else {
                Logger.t(TAG).e("fetchRoomMembers MUTE onFail, err=" + throwable.getMessage());
            }
        });
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(final String key, int page) {
        // The search key and page number are passed through unchanged, and the raw ServiceResult
        // is returned.
        return RxNet.create(Api.class)
                .roomSearch(key, page)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RoomResult> getUserRoom(long roomUid) {
        // The roomUid is sent as a string, and the RoomResult is returned unwrapped.
        return RxNet.create(Api.class)
                .getUserRoom(String.valueOf(roomUid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<JsonElement>> getLimitRoomInfo() {
        // The scheduler and exception handling is applied first, and then the room limit handling
        // of handleRoomPmLimit.
        return RxNet.create(Api.class)
                .inRoomForParent()
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleRoomPmLimit());
    }


    @Override
    public Single<RoomResult> requestRoomResult(long roomId, int type) {
        // Fails with a 10-second timeout. The type argument is not sent to the server.
        return RxNet.create(Api.class)
                .getRoomInfo(roomId, AuthModel.get().getCurrentUid())
                .timeout(10, TimeUnit.SECONDS)
                .compose(RxHelper.handleSchAndExce())
                .flatMap((Function<RoomResult, SingleSource<? extends RoomResult>>) result -> {
                    // Result code 30000 becomes a PmRoomLimitException carrying the message from
                    // RxHelper.getValidMessage; any other code passes through unchanged.
                    if (result.getCode() == 30000) {
                        return Single.error(new PmRoomLimitException(RxHelper.getValidMessage(result)));
                    }
                    return Single.just(result);
                });
    }

    @Override
    public Single<RoomInfo> requestRoomInfoV2(long roomId, int type) {
        // Runs through requestRoomResult, so both the timeout and the 30000 limit check apply
        // before handleBeanData unwraps the RoomInfo.
        return requestRoomResult(roomId, type)
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Role changes always target the current room's uid from AvRoomDataManager. handleIgnoreData
     * drops the response body, so callers only learn success or failure.
     */
    private Single<String> setRole(long uid, int role, String ext) {
        return RxNet.create(Api.class)
                .setChatRoomRole(AvRoomDataManager.get().getRoomUid(), uid, role, ext)
                .compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> markBlack(long uid) {
        // Blacklisting sends role -1 with a JSON ext whose role is 1 and whose handleUid is the
        // current user's uid as a string.
        KickOutExtBean kickOutExtBean = new KickOutExtBean();
        kickOutExtBean.setRole(1);
        kickOutExtBean.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        String ext = new Gson().toJson(kickOutExtBean);
        return setRole(uid, -1, ext);
    }

    @Override
    public Single<String> markManager(long uid) {
        // Manager promotion sends role 1 with no ext.
        return setRole(uid, 1, null);
    }

    @Override
    public Single<String> removeBlack(long uid) {
        // Removing from the blacklist sends role 2 with no ext.
        return setRole(uid, 2, null);
    }

    @Override
    public Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList() {
        // Returns the raw ServiceResult of the party room list with schedulers applied.
        return RxNet.create(Api.class)
                .getPartyRoomList()
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<TimerBean> getRoomActTimer(long roomId) {
        // The timer is posted on EventBus as an ActivityTimerEvent for each successful response,
        // and only once the Single is subscribed.
        return RxNet.create(Api.class)
                .apiGetRoomActTimer(roomId)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(TimerBean -> {
                    EventBus.getDefault().post(new ActivityTimerEvent(TimerBean));
                });
    }

    @Override
    public Single<ServiceResult<List<CharmValueRankingAward>>> getMcAward() {
        // Returns the raw award list ServiceResult with schedulers applied.
        return RxNet.create(Api.class)
                .getMcAward()
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The Retrofit interface used only for the chat-room token request made before SDK entry.
     */
    public interface AvRoomApi {

        /**
         * A form POST. The long room id is sent as roomUid, and a null roomPwd is left out of the
         * form by Retrofit, so rooms with no password send only roomUid, isSearch and isRedPacket.
         */
        @POST("/room/apply")
        @FormUrlEncoded
        Single<ServiceResult<String>> applyChatRoomToken(@Field("roomUid") long roomId,
                                                         @Field("roomPwd") String pwd,
                                                         @Field("isSearch") int searchRoomId,
                                                         @Field("isRedPacket") int isRedPacketGame);


    }
}
