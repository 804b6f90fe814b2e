/*
 * Room-level operations for the chat-room client: member list queries, taking and leaving mic
 * seats, reading the mic queue, a one-shot room-info fetch, and server calls for opening rooms and
 * toggling the screen. Member and seat operations wrap callback-based ChatRoomService calls from
 * WJSDK in RxJava Single or Observable emitters. SDK failures become FailReasonException or
 * Throwable errors that carry the SDK error code. Shared room state lives in AvRoomDataManager:
 * member fetches need its current room info, seat requests read mMicQueueMemberMap, and
 * queryRoomMicInfo can rebuild that map from the SDK seat list. HTTP calls go through the nested
 * Retrofit interface Api, created via RxNet.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.constant.ChatRoomMemberType;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.ActivityInfo;
import com.dratavan.xchat_android_core.room.bean.CharmValueRankingAward;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Base implementation of IRoomBaseModel. Its methods hold no state of their own and read room and
 * user state from the AvRoomDataManager, UserModel, AuthModel and PkModel singletons, so the
 * current room must be set up there before member and seat calls are made.
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {
    protected static final int ROOM_MEMBER_SIZE = 50;

    public RoomBaseModel() {
    }

    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int size) {
        // Fetches NORMAL members starting from uid 0, in ascending order.
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, 0L, size);
    }

    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int size) {
        // Issues exactly the same request as queryNormalList: NORMAL type, uid 0 and the given
        // size.
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, 0L, size);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int size) {
        // Delegates with uid 0, which fetchRoomMembers forwards unchanged to the SDK.
        return queryGuestList(size, 0);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int size, long uid) {
        // Still queries NORMAL members; the only difference from queryNormalList is the uid
        // forwarded to the SDK fetch.
        return fetchRoomMembers(ChatRoomMemberType.NORMAL, uid, size);
    }

    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int size) {
        // The size argument is not forwarded; the list comes entirely from ManagerModel.
        return ManagerModel.get().queryManagerList();
    }

    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int size) {
        // Same fetch as the normal list, but with the BLOCK member type.
        return fetchRoomMembers(ChatRoomMemberType.BLOCK, 0L, size);
    }

    /**
     * Shared fetch behind the member list queries. It asks the SDK for up to size members of
     * memberType in the current room, in ascending order, and unwraps each ChatRoomMemberWrapper
     * into its ChatRoomMember. Subscription runs on the io scheduler, but results arrive on
     * whatever thread the SDK callback uses.
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(ChatRoomMemberType memberType, long uid, int size) {
        // This check runs when the Single is built, not when it is subscribed, so the room must
        // already be current at call time; otherwise the caller gets an immediate ErrorThrowable
        // with message "50012".
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single
                .create((SingleEmitter<List<ChatRoomMember>> emitter) -> {
                    // getRoomId() is read at subscription, which may be later than the null check
                    // above.
                    WJSDK.getService(ChatRoomService.class)
                            .fetchRoomMembersByType(AvRoomDataManager.get().getRoomId(), memberType, uid, size, false,
                                    FetchSortType.ASC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                                @Override
                                public void onSuccess(List<ChatRoomMemberWrapper> list) {
                                    List<ChatRoomMember> members = new ArrayList<>();
                                    // A null or empty list is reported as an error with code -999
                                    // rather than as an empty success, so callers must treat that
                                    // error as "no members".
                                    if (ListUtils.isEmpty(list)) {
                                        Logger.e("fetchRoomMembers onFail, list is null.");
                                        emitter.onError(new FailReasonException("列表为空", -999));
                                        return;
                                    }
                                    // The SDK's order is kept, so members come out in the
                                    // requested ASC order.
                                    for (ChatRoomMemberWrapper wrapper : list) {
                                        members.add(wrapper.getChatRoomMember());
                                    }
                                    emitter.onSuccess(members);
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    Logger.e("fetchRoomMembers onFail, errorResult=" + errorResult);
                                    // The SDK error message and code are carried over unchanged
                                    // into FailReasonException.
                                    emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                }
                            });
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * @param account     用户的uid，务必传
     * @param roomId      房间id
     */
    public void upAiMicroPhone(int micPosition, String account, String roomId, Callback<String> callback) {
        // Seat request for any uid, without invite mode. isNeedOpenMic is false, so lock rules
        // apply and the SDK upMic path is used. The PK team id looked up for account becomes the
        // group type written before the request.
        upMicroPhone(micPosition, account, roomId, false, callback, PkModel.get().getTeamIdInPKMemberList(String.valueOf(account)));
    }

    @Override
    public void upMicroPhone(int micPosition, String account, String roomId, boolean isNeedOpenMic, Callback<String> callback) {
        // The PK team id of account is looked up on every call and passed on as groupType.
        this.upMicroPhone(micPosition, account, roomId, isNeedOpenMic, callback, PkModel.get().getTeamIdInPKMemberList(String.valueOf(account)));
    }

    @Override
    public void markScreenBanList(long roomUid, String targetUid, boolean mute, Callback<String> callback) {
        // targetUid is parsed with Long.parseLong before the SDK call. A non-numeric value throws
        // NumberFormatException to the caller, and no callback runs.
        IMNetEaseManager.get().SetMemberScreenMuteBySdk(String.valueOf(roomUid), Long.parseLong(targetUid), mute,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (callback != null) {
                            callback.onFail(code, error);
                        }
                    }
                });
    }

    @Override
    public Single<List<ChatRoomMember>> queryScreenBanList(int size) {
        // Same fetch as the normal list, but with the MUTE member type.
        return fetchRoomMembers(ChatRoomMemberType.MUTE, 0L, size);
    }

    /**
     * Gate for taking a seat. It goes ahead only when the position exists in mMicQueueMemberMap,
     * the seat holds no member and has mic info, and one of these holds: the seat is unlocked,
     * account is owner or admin, the local user is a super admin, or isNeedOpenMic is set. In
     * every other case it returns without calling callback, so the caller gets no result.
     */
    private void upMicroPhone(int position, String account, String roomId, boolean isNeedOpenMic, Callback<String> callback, int groupType) {
        // Seat positions are the map keys; a position missing from the map, for example before the
        // queue is loaded, ends the request here.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (queueInfo == null) return;
        // An occupied seat (member set) or a seat without mic info stops the request in the check
        // below.
        ChatRoomMember mChatRoomMember = queueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = queueInfo.mRoomMicInfo;
        // 麦位上没有人才继续判断
        if (mChatRoomMember == null && roomMicInfo != null) {
            // 麦没有锁Or房主， 管理员不受锁麦限制可以直接上麦 , 客户端强行插队上麦
            if ((!roomMicInfo.isMicLock() || AvRoomDataManager.get().isRoomOwner(account)
                    || AvRoomDataManager.get().isRoomAdmin(account))
                    || SuperAdminUtil.isSuperAdmin() || isNeedOpenMic) {

                // 自己的信息，设置分组
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

                // groupType is written on the cached login user's info, not on account's info.
                // When no login user is cached, the request is skipped silently.
                if (userInfo != null) {
                    userInfo.setGroupType(groupType);
                    // roomId and account must be numeric strings, or Long.parseLong throws.
                    upMic(Long.parseLong(roomId), position, isNeedOpenMic, Long.parseLong(account), callback);
                }
            }
        }
    }

    /**
     * Sends the seat request through one of two SDK calls and reports the outcome to callback
     * through one shared observer. With isNeedOpenMic it calls inviteUpMic for uid; otherwise it
     * calls upMic, which takes no uid. Both paths put the SDK error code in the Throwable message
     * so that onError can get it back.
     */
    private void upMic(long roomUid, int position, boolean isNeedOpenMic, long uid, Callback<String> callback) {
        SingleObserver<String> observer = new SingleObserver<String>() {

            // The Disposable is not kept, so the request cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    int errorCode = -1;
                    try {
                        // Gets the numeric code back from the message. An SDK failure with code
                        // 408 gives the message "408" and then callback.onFail(408, ...). Any
                        // other Throwable, including one with a null or non-numeric message,
                        // leaves the code at -1.
                        errorCode = Integer.parseInt(e.getMessage());
                    } catch (Exception ex) {
                    }
                    // The error text is always the localized update_mic_failed string; the SDK
                    // message is only logged.
                    callback.onFail(errorCode, BasicConfig.INSTANCE.getString(R.string.update_mic_failed));
                }
            }
        };
        // Invite mode names the target uid explicitly, which is what lets updateOrUpMic seat a PK
        // member.
        if (isNeedOpenMic) {
            Logger.d("execute inviteUpMic.");
            Single
                    .create((SingleEmitter<String> emitter) -> {
                        WJSDK.getService(ChatRoomService.class)
                                .inviteUpMic(roomUid, uid, position, new CallBack<Void, ErrorResult>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Logger.d((Object) ("inviteUpMic onSuccess, pos=" + position));
                                        emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.update_mic_success));
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {
                                        Logger.e("inviteUpMic onFail: " + errorResult);
                                        // The code is turned into a string so the shared observer
                                        // can parse it back to an int.
                                        emitter.onError(new Throwable(String.valueOf(errorResult.getErrorCode())));
                                    }
                                });
                    })
                    .compose(RxHelper.handleSchedulers())
                    .subscribe(observer);
        } else {
            Logger.d("execute upMic.");
            // Plain upMic seats the caller at position; uid is not sent on this path.
            Single
                    .create((SingleEmitter<String> emitter) -> {
                        WJSDK.getService(ChatRoomService.class)
                                .upMic(roomUid, position, new CallBack<Void, ErrorResult>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Logger.d((Object) ("upMic onSuccess, pos=" + position));
                                        emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.update_mic_success));
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {
                                        Logger.e("upMic onFail: " + errorResult);
                                        emitter.onError(new Throwable(String.valueOf(errorResult.getErrorCode())));
                                    }
                                });
                    })
                    .compose(RxHelper.handleSchedulers())
                    .subscribe(observer);
        }
    }

    /**
     * Seats a PK-invited member, or only rewrites its seat data if that member's uid is already on
     * a mic.
     */
    @Override
    public Single<String> updateOrUpMic(RoomPKInvitedUpMicMember pkInvitedUpMicMember) {
        boolean onMic = AvRoomDataManager.get().isOnMic(Long.parseLong(pkInvitedUpMicMember.getUid()));
        if (onMic) {
            //假如在麦上，只更新麦序
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            // Expects a cached login user: the group type is set on it directly, before the update
            // Single is built.
            userInfo.setGroupType(pkInvitedUpMicMember.getGroupType());
            // updateMyMicQueue refuses the update unless that cached user has the current uid.
            return updateMyMicQueue(pkInvitedUpMicMember.getPosition(), String.valueOf(AvRoomDataManager.get().getRoomId()), userInfo);
        } else {
            //没有抱上麦的，需要请求麦位
            AvRoomDataManager.get().mIsNeedOpenMic = true;
            // The mIsNeedOpenMic flag set above is already true when this Single is returned, even
            // if it is never subscribed. At subscription the seat request runs with isNeedOpenMic
            // true, so lock checks are bypassed and inviteUpMic is used. No scheduler is applied
            // here.
            return Single
                    .create(new SingleOnSubscribe<String>() {
                        @Override
                        public void subscribe(SingleEmitter<String> emitter) throws Exception {
                            upMicroPhone(pkInvitedUpMicMember.getPosition(), pkInvitedUpMicMember.getUid(), String.valueOf(AvRoomDataManager.get().getRoomId()), true, new Callback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // GiftValueMrg is told only after the SDK accepts the seat,
                                    // and before the Single succeeds.
                                    GiftValueMrg.get()
                                            .requestUpMic(pkInvitedUpMicMember.getPosition(),
                                                    pkInvitedUpMicMember.getUid());
                                    emitter.onSuccess(data);
                                }

                                @Override
                                public void onFail(int code, String error) {
                                    // Only the numeric code survives; the error text from the seat
                                    // request is dropped.
                                    emitter.onError(new Throwable("错误码：" + code));
                                }
                            }, pkInvitedUpMicMember.getGroupType());
                        }
                    });
        }
    }

    /**
     * 更新自己的麦序。
     */
    @Override
    public Single<String> updateMyMicQueue(int position, String roomUid, UserInfo mUserInfo) {

        // Enforces the rule in the doc comment: mUserInfo must be the logged-in user, compared by
        // uid. Any other uid gives an immediate error and the SDK is never called.
        if (mUserInfo.getUid() != AuthModel.get().getCurrentUid()) {
            return Single.error(new Throwable("该方法只能更新自己的麦序，不要更新别人的麦序信息。"));
        }

        // Subscription and observation are both on the main thread, so the SDK call is issued from
        // the main thread.
        return Single
                .create((SingleEmitter<String> emitter) -> {
                    // The request always sends MicroPositionStatus.UNLOCK for position; mUserInfo
                    // is used only for the guard and the log line.
                    WJSDK.getService(ChatRoomService.class)
                            .updateMicPosition(Long.parseLong(roomUid), position,
                                    MicroPositionStatus.UNLOCK, new CallBack<List<MicroInfo>, ErrorResult>() {
                                        @Override
                                        public void onSuccess(List<MicroInfo> micros) {
                                            Logger.e("更新麦序额外字段成功 code:" + mUserInfo.getNick());
                                            // The success value is a fixed string; the MicroInfo
                                            // list returned by the SDK is ignored.
                                            emitter.onSuccess("更新成功");
                                        }

                                        @Override
                                        public void onFail(ErrorResult errorResult) {
                                            Logger.e("更新麦序额外字段失败 code:" + errorResult.getErrorCode());
                                            emitter.onError(new Throwable("更新麦序额外字段失败 code:" + errorResult.getErrorCode()));
                                        }
                                    });
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void downMicroPhone(int position, Callback<String> callback) {
        // Delegates entirely to IMNetEaseManager and passes callback through unchanged.
        IMNetEaseManager
                .get()
                .downMicroPhoneBySdk(position, callback);
    }

    /**
     * Reads the seat list for room uid from the SDK and turns each occupied seat into an Entry
     * from position string to a small JSON string. When isNeedInitQueue is true, it also rebuilds
     * mMicQueueMemberMap from the same list, empty seats included.
     */
    @Override
    public Single<List<Entry<String, String>>> queryRoomMicInfo(long uid, boolean isNeedInitQueue) {
        return Single
                .create((SingleEmitter<List<Entry<String, String>>> emitter) -> {
                    WJSDK.getService(ChatRoomService.class)
                            .queueMic(uid, new CallBack<List<MicroInfo>, ErrorResult>() {
                                @Override
                                public void onSuccess(List<MicroInfo> microInfos) {
                                    // The rebuild is posted to the main thread in its own Single,
                                    // so the map may not be updated yet when the entry list is
                                    // emitted. This inner Single never signals success.
                                    if (isNeedInitQueue) {
                                        //初始化队列信息
                                        Single.create((SingleEmitter<Object> e) -> {
                                            for (MicroInfo microInfo : microInfos) {
                                                // Each listed seat gets a fresh RoomMicInfo and
                                                // RoomQueueInfo that replace any previous entry at
                                                // that position; positions absent from the SDK list
                                                // keep their old entries.
                                                RoomMicInfo roomMicInfo = new RoomMicInfo(microInfo.getPosition());
                                                roomMicInfo.setPosState(microInfo.getPositionStatus());
                                                roomMicInfo.setMicState(microInfo.getMicStatus());
                                                RoomQueueInfo queueInfo = new RoomQueueInfo(roomMicInfo, null);
                                                // The member is set on both the queue info and the
                                                // mic info, so either one can answer who sits on the
                                                // seat.
                                                if (microInfo.getChatRoomMember() != null) {
                                                    queueInfo.setMChatRoomMember(microInfo.getChatRoomMember());
                                                    roomMicInfo.setChatRoomMember(microInfo.getChatRoomMember());
                                                    // Gender and group type come from the member's
                                                    // custom "userInfo" JSON; when that value is missing
                                                    // or empty they keep their defaults.
                                                    String userInfoA = microInfo.getChatRoomMember().getCustomInfo().get("userInfo");
                                                    if (!TextUtils.isEmpty(userInfoA)) {
                                                        UserInfo userInfo = new Gson().fromJson(userInfoA, UserInfo.class);
                                                        queueInfo.setGender(userInfo.getGender());
                                                        queueInfo.setGroupType(userInfo.getGroupType());
                                                    }
                                                }
                                                roomMicInfo.setExt(microInfo.getExt());
                                                // Writes the shared map that upMicroPhone reads for
                                                // its seat checks.
                                                AvRoomDataManager.get().mMicQueueMemberMap.put(microInfo.getPosition(), queueInfo);
                                            }
                                        }).subscribeOn(AndroidSchedulers.mainThread())
                                                .subscribe();
                                    }

                                    // Example: a member with uid 1001 at position 3 gives the key
                                    // "3" and a JSON value with "uid":"1001" plus gender and
                                    // groupType from its userInfo. Without userInfo the value
                                    // holds only uid, and an empty seat gives no entry.
                                    List<Entry<String, String>> entryList = new ArrayList<>();
                                    for (MicroInfo microInfo : microInfos) {
                                        ChatRoomMember chatRoomMember = microInfo.getChatRoomMember();
                                        // Empty seats are skipped, so the entry list can be
                                        // shorter than the seat list.
                                        if (chatRoomMember == null) continue;
                                        JsonObject extJson = new JsonObject();
                                        extJson.addProperty("uid", String.valueOf(chatRoomMember.getUserId()));
                                        String userInfoA = microInfo.getChatRoomMember().getCustomInfo().get("userInfo");
                                        if (!TextUtils.isEmpty(userInfoA)) {
                                            UserInfo userInfo = new Gson().fromJson(userInfoA, UserInfo.class);
                                            extJson.addProperty("gender", userInfo.getGender());
                                            extJson.addProperty("groupType", userInfo.getGroupType());
                                        }
                                        entryList.add(new Entry<>(String.valueOf(microInfo.getPosition()), extJson.toString()));
                                    }
                                    // A logging failure is swallowed so it cannot block the
                                    // emission below.
                                    try {
                                        Logger.t("queryRoomMicInfo").d(new Gson().toJson(entryList));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    // Emission happens on the SDK callback's thread; only
                                    // subscription is on io.
                                    emitter.onSuccess(entryList);
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    Logger.e("queryRoomMicInfo onFail: " + errorResult);
                                    emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                }
                            });
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches room info once for roomUid. It emits a single ChatRoomInfo and completes, or errors
     * with the SDK code; any repetition is up to the subscriber.
     */
    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomUid) {
        return Observable
                .create(new ObservableOnSubscribe<ChatRoomInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ChatRoomInfo> emitter) throws Exception {
                        WJSDK.getService(ChatRoomService.class)
                                .fetchRoomInfo(roomUid, new CallBack<ChatRoomInfo, ErrorResult>() {
                                    @Override
                                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                                        // onComplete right after onNext makes this a one-shot
                                        // stream.
                                        emitter.onNext(chatRoomInfo);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFail(ErrorResult errorResult) {
                                        Logger.e("startGetOnlineMemberNumberJob onFail: " + errorResult);
                                        emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    @Override
    public Single<RoomResult> openRoom(int type, String title, String password, String tag, String introduction) {
        // Fills in a fixed tag id of 8 and a fixed tag label, passes null for icon, and passes the
        // caller's tag and introduction as the last two arguments of the full overload.
        return openRoom(type, title, 8, "聊天", password, null, tag, introduction);
    }

    /**
     * Opens a room on the server. An empty or null title is replaced by the current user's
     * nickname plus a fixed suffix, which needs a user-info fetch first.
     */
    public Single<RoomResult> openRoom(int type, String title, int tagId, String tag,
                                       String password, String icon, String introduction, String roomManual) {
        boolean isTitle = TextUtils.isEmpty(title);
        if (isTitle) {

            // getUserInfo runs first; if it fails, the whole Single fails before any open request
            // is sent.
            return UserModel.get()
                    .getUserInfo(AuthModel.get().getCurrentUid())
                    .flatMap(new Function<UserInfo, Single<RoomResult>>() {
                        @Override
                        public Single<RoomResult> apply(UserInfo userInfo) throws Exception {
                            String defalutTitle = userInfo.getNick() + "的房间";
                            // Arguments map by position to Api.openRoom, whose form fields are
                            // ticket, type, title, tagId, roomTag, roomDesc, introduction, backPic
                            // and rewardId. So password is sent as roomDesc, icon as introduction,
                            // introduction as backPic and roomManual as rewardId.
                            return RxNet.create(Api.class).openRoom(AuthModel.get().getTicket(), type, defalutTitle,
                                    tagId, tag, password, icon, introduction, roomManual)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    });
        } else {
            // Same request as the default-title branch, but with the caller's title. Results are
            // observed on the main thread.
            return RxNet.create(Api.class).openRoom(AuthModel.get().getTicket(), type, title,
                    tagId, tag, password, icon, introduction, roomManual)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 同步屏幕状态到服务器
     */
    @Override
    public Single<RoomInfo> closeScreen(long roomUid, boolean isOpening) {
        // Sends roomId, isCloseScreen and the auth ticket as query parameters, then applies
        // RxHelper's handleBeanData and handleSchedulers transformers, in that order.
        return RxNet.create(Api.class).closeScreen(roomUid, isOpening, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<MicroInfo>> reConnectQueryRoomMicInfo(long uid) {
        // Same SDK queueMic call as queryRoomMicInfo, but it returns the raw MicroInfo list and
        // leaves mMicQueueMemberMap untouched. The error log reuses queryRoomMicInfo's name.
        return Single
                .create((SingleEmitter<List<MicroInfo>> emitter) -> {
                    WJSDK.getService(ChatRoomService.class)
                            .queueMic(uid, new CallBack<List<MicroInfo>, ErrorResult>() {
                                @Override
                                public void onSuccess(List<MicroInfo> microInfos) {
                                    emitter.onSuccess(microInfos);
                                }

                                @Override
                                public void onFail(ErrorResult errorResult) {
                                    Logger.e("queryRoomMicInfo onFail: " + errorResult);
                                    emitter.onError(new FailReasonException(errorResult.getErrorMsg(), errorResult.getErrorCode()));
                                }
                            });
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 添加异守门员
     */
    public Single<String> addIsomerism() {
        // The room id is read from AvRoomDataManager when this method is called, and the result
        // passes through RxHelper.singleMainResult.
        return RxNet.create(Api.class)
                .addIsomerism(AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 移除异守门员
     */
    public Single<String> removeIsomerism() {
        // Mirrors addIsomerism, with the same room id lookup and result handling, against the
        // remove endpoint.
        return RxNet.create(Api.class)
                .removeIsomerism(AvRoomDataManager.get().getRoomId())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 活动点击log统计
     */
    public Single<String> activityClickLog(String type, String actId) {
        // type and actId are posted as form fields without any local checks.
        return RxNet.create(Api.class)
                .activityClickLog(type, actId)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Exposes RxNet.create(Api.class) so callers can reach endpoints that have no wrapper method
     * in this class.
     */
    public Api getmRoomService() {
        return RxNet.create(Api.class);
    }

    public interface Api {

        /**
         * 活动点击log统计
         *
         * @param activity 活动id
         */
        @FormUrlEncoded
        @POST("charge/activity/visit/log")
        Single<ServiceResult<String>> activityClickLog(@Field("type") String type, @Field("actId") String activity);

        /**
         * 添加异守门员
         */
        @FormUrlEncoded
        @POST("room/addIsomerismPoolForRoom")
        Single<ServiceResult<String>> addIsomerism(@Field("roomId") long roomUid);

        /**
         * 取消异守门员
         */
        @FormUrlEncoded
        @POST("room/removeIsomerismPoolForRoom")
        Single<ServiceResult<String>> removeIsomerism(@Field("roomId") long roomUid);

        /**
         * 开房间
         */
        @FormUrlEncoded
        @POST("room/open")
        Single<RoomResult> openRoom(
                @Field("ticket") String ticket, @Field("type") int type, @Field("title") String title,
                @Field("tagId") int tagId, @Field("roomTag") String tag, @Field("roomDesc") String password, @Field("introduction") String introduction
                , @Field("backPic") String icon, @Field("rewardId") String introduction2);

        /**
         * Takes no parameters at all, not even a ticket.
         */
        @POST("room/inRoomForParent")
        Single<ServiceResult<JsonElement>> inRoomForParent();

        /**
         * Marked deprecated; userRoomInV2 sends the ticket and roomUid as form fields instead of
         * query parameters.
         */
        @Deprecated
        @POST("/userroom/in")
        Single<ServiceResult> userRoomIn(@Query("uid") String uid, @Query("ticket") String ticket, @Query("roomUid") String roomUid);

        /**
         * 进入房间
         */
        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("ticket") String uid, @Field("roomUid") String roomUid);

        /**
         * The parameter named uid is sent as the ticket field.
         */
        @Deprecated
        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("ticket") String uid, @Field("roomUid") String roomUid);

        /**
         * Here too the ticket is the parameter named uid, and roomUid comes first in the
         * signature.
         */
        @Deprecated
        @FormUrlEncoded
        @POST("userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("roomUid") long roomUid, @Field("ticket") String uid);

        /**
         * Sends roomUid under the form field uid and the ticket under ticket, and returns an
         * Observable.
         */
        @FormUrlEncoded
        @POST("room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") long roomUid, @Field("ticket") String uid);

        /**
         * 得到某个用户所在的房间的信息
         */
        @GET("/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        /**
         * 根据uid获取房间的信息
         *
         * @param uid
         * @param roomUid
         * @return
         */
        @GET("/room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") long uid, @Query("intoUid") long roomUid);

        /**
         * 获取派对房间列表
         */
        @GET("/room/chat/party/get")
        Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList();

        /**
         * The leading slash makes this path resolve from the host root.
         */
        @GET("/activities/draw/getRoomRunawayTime")
        Single<ServiceResult<TimerBean>> apiGetRoomActTimer(@Query("roomUid") long roomUid);

        /**
         * 获取房间标签列表
         */
        @POST("/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@Query("ticket") String ticket);

        /**
         * 获取魅力值排行帽子
         */
        @GET("/mct/list")
        Single<ServiceResult<List<CharmValueRankingAward>>> getMcAward();

        /**
         * key and searchType are sent in the query string.
         */
        @GET("/search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key, @Query("searchType") int searchType);

        /**
         * 超级管理员设置权限
         */
        @POST("super/set/chatroom/role")
        Single<ServiceResult<JsonElement>> setChatRoomRole(@Query("roomUid") long roomUid, @Query("targetUid") long targetUid, @Query("opt") int opt, @Query("notifyExt") String notifyExt);

        /**
         * 获取活动列表
         */
        @FormUrlEncoded
        @POST("charge/activity/list")
        Observable<ServiceResult<ActivityInfo>> getActionDialog(@Field("type") int type, @Field("roomId") long uid);

        /**
         * 设置房间
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(
                @Field("roomUid") long roomUid,
                @Field("title") String title,                  //房间标题
                @Field("roomDesc") String roomDesc,                //"房间描述"
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,                 //房间标签
                @Field("tagId") int roomTagType,              //房间标签类型
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality
        );

        /**
         * 在房间内关闭屏幕
         */
        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomUid, @Query("isCloseScreen") boolean isOpening, @Query("ticket") String ticket);
    }
}
