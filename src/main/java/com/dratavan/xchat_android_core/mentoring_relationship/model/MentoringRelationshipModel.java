/*
 * Singleton model for the mentoring feature between masters and apprentices. It wraps a set of
 * HTTP endpoints as RxJava Singles, runs a three-minute countdown, keeps a list of apprentices
 * offered for grabbing, and turns incoming mentoring notifications into locally stored chat
 * messages. Most network methods share one shape: call the Api interface, unwrap the
 * ServiceResult, raise FailReasonException for selected server codes and a plain Throwable for
 * other failures. The instance registers with the greenrobot EventBus when it is created, so timer
 * start and stop, logout and mission events reach it on the main thread. Timer state is shared
 * through millisUntilFinished and through the counting and grab-data events it posts.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.model;

import android.os.CountDownTimer;
import android.util.Log;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.exception.UnKnowException;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringGrabApprenticesAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.GrabApprenticesInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.GrabApprenticesMissionInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringTipsInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleGiftVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;
import com.dratavan.xchat_android_core.mentoring_relationship.event.GrabApprenticesDataEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.GrabApprenticesEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingFinishEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringRelationshipMissionEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringSuccessEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class MentoringRelationshipModel extends BaseModel implements IMentoringRelationshipModel {

    /**
     * Preference key under which setRecentApprenticeUid stores the uid and getRecentApprenticeUid
     * reads it back.
     */
    public static final String SP_KEY_RECENT_APPRENTICE_UID = "sp_key_recent_apprentice_uid";
    public static final int APPRENTICE_SAY_HI_TO_MASTER = 2;
    public static final int MASTER_SAY_HI_TO_APPRENTICE = 1;
    /**
     * Keys written into an IM message's local extension map by the update...State methods below;
     * KEY_ROOM_INVITATION_EXPIRED, KEY_HAS_FOLLOWED, KEY_HAS_THANKS and KEY_HAS_HANDSEL_GIFT are
     * each set to true.
     */
    public static final String KEY_ROOM_INVITATION_EXPIRED = "key_room_invitation_expired";
    public static final String KEY_HAS_FOLLOWED = "key_has_followed";
    public static final String KEY_HAS_THANKS = "key_has_thanks";
    public static final String KEY_HAS_HANDSEL_GIFT = "key_has_send_gift";

    /**
     * KEY_HAS_APPROVE holds the grade passed to updateApproveState rather than a boolean;
     * KEY_HAS_INVITED is set to true by updateInviteState.
     */
    public static final String KEY_HAS_APPROVE = "key_has_approve";
    public static final String KEY_HAS_INVITED = "key_has_invited";
    /**
     * Named values for the type argument of buildMentoringRelationship, which forwards it
     * unchanged as the type form field.
     */
    public static final int TYPE_AGREE_BUILD_RELATIONSHIP = 1;
    public static final int TYPE_REJECT_BUILD_RELATIONSHIP = 2;

    /**
     * Server result codes surfaced as FailReasonException so callers can branch on getCode():
     * 90014 in requestToPickUpApprentice (also used for the local pre-check failure), 90019 in
     * sayHi, inviteEnable and sendInvitation, and 90020 in buildMentoringRelationship.
     */
    public static final int CODE_LESS_THAN_FIVE_MINUTE = 90014;
    public static final int CODE_MISSION_ALREADY_EXPIRED = 90019;
    public static final int CODE_ALREADY_HAS_MASTER = 90020;

    /**
     * Remaining milliseconds of the three-minute countdown: -1 after a stop or before any start, 0
     * once it has finished, otherwise the value from the latest tick. Volatile so a read from any
     * thread sees the latest write.
     */
    private volatile long millisUntilFinished = -1;
    /**
     * Three-minute countdown, created only in onReceiveStartTimerEvent and cancelled and cleared
     * in onReceiveStopTimerEvent.
     */
    private CountDownTimer timer;
    /**
     * Countdown that drives the per-entry counts in grabApprenticesInfoList; it is replaced each
     * time a new grab notification arrives.
     */
    private CountDownTimer grabApprenticesTimer;

    /**
     * Apprentices currently offered for grabbing; filled from 3414 notifications and pruned on
     * each grab timer tick.
     */
    private List<GrabApprenticesInfo> grabApprenticesInfoList = new ArrayList<>();

    private MentoringRelationshipModel() {
        EventBus epf = EventBus.getDefault();
        epf.register(this);
    }

    /**
     * Holder class: INSTANCE is built when Helper is first loaded, which JVM class initialisation
     * does once, on the first call to get().
     */
    private static final class Helper {
        public final static MentoringRelationshipModel INSTANCE = new MentoringRelationshipModel();
    }

    public static MentoringRelationshipModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so a holder of it sees entries added by notifications and
     * removed by grab timer ticks.
     */
    public List<GrabApprenticesInfo> getGrabApprenticesInfoList() {
        return grabApprenticesInfoList;
    }

    /**
     * Persists uid through SharedPreferenceUtils under SP_KEY_RECENT_APPRENTICE_UID.
     */
    public void setRecentApprenticeUid(String uid) {
        SharedPreferenceUtils.put(SP_KEY_RECENT_APPRENTICE_UID, uid);
    }

    /**
     * Reads the stored value with an empty-string default and converts whatever object comes back
     * into text with String.valueOf.
     */
    public String getRecentApprenticeUid() {
        return String.valueOf(SharedPreferenceUtils.get(SP_KEY_RECENT_APPRENTICE_UID, ""));
    }

    interface Api {
        @FormUrlEncoded
        @POST("/master/apprentice/enable")
        Single<ServiceResult<PickUpApprenticeInfo>> canPickUpApprentice(@Field("operUid") String operUid);

        @FormUrlEncoded
        @POST("/master/apprentice/get/apprentice")
        Single<ServiceResult<Long>> requestToPickUpApprentice(@Field("operUid") String operUid);

        @FormUrlEncoded
        @POST("/master/apprentice/greet")
        Single<ServiceResult<String>> sayHi(@Field("masterUid") long masterUid, @Field("apprenticeUid") long apprenticeUid);

        @FormUrlEncoded
        @POST("/gift/mentoring/send")
        Single<ServiceResult<GiftReceiveInfo>> sendP2PGift(@Field("giftId") int giftId, @Field("targetUid") long targetUid, @Field("uid") long uid,
                                                           @Field("giftNum") int giftNum, @Field("ticket") String ticket, @Field("type") int type, @Field("msg") String msg);

        @GET("/master/apprentice/notice")
        Single<ServiceResult<List<MentoringResultMarqueeInfo>>> resultDisplay(@Query("page") int page, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/master/apprentice/report")
        Single<ServiceResult<String>> reportMissionThree(@Field("masterUid") long masterUid, @Field("apprenticeUid") long apprenticeUid);

        @FormUrlEncoded
        @POST("/master/apprentice/build")
        Single<ServiceResult<String>> buildMentoringRelationship(@Field("masterUid") long masterUid, @Field("apprenticeUid") long apprenticeUid, @Field("type") int type);

        @GET("/master/apprentice/invite/enable")
        Single<ServiceResult<String>> inviteEnable(@Query("masterUid") long masterUid, @Query("apprenticeUid") long apprenticeUid);

        @FormUrlEncoded
        @POST("/master/apprentice/invite")
        Single<ServiceResult<String>> sendInvitation(@Field("masterUid") long masterUid, @Field("apprenticeUid") long apprenticeUid);

        @FormUrlEncoded
        @POST("/master/apprentice/relation/remove")
        Single<ServiceResult<String>> releaseMentoringRelationship(@Field("operUid") long operUid, @Field("masterUid") long masterUid, @Field("apprenticeUid") long apprenticeUid);

        @GET("/master/apprentice/master/list")
        Single<ServiceResult<MentoringRankingDataInfo>> getMentoringRankingData(@Query("uid") long uid, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/master/apprentice/relations")
        Single<ServiceResult<List<MentoringUserInfo>>> getMyMasterAndApprenticesList(@Query("uid") long uid, @Query("page") int page, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/master/apprentice/grab")
        Single<ServiceResult<String>> grabApprentices(@Field("masterUid") long masterUid, @Field("apprenticeUid") long apprenticeUid);
    }

    /**
     * The five update...State methods and updateApproveState all delegate to updateLocalExtension
     * and differ only in the key and the stored value.
     */
    public Map<String, Object> updateRoomInvitationState(IMMessage imMessage) {
        return updateLocalExtension(imMessage, KEY_ROOM_INVITATION_EXPIRED, true);
    }

    public Map<String, Object> updateFollowState(IMMessage imMessage) {
        return updateLocalExtension(imMessage, KEY_HAS_FOLLOWED, true);
    }

    public Map<String, Object> updateThanksState(IMMessage imMessage) {
        return updateLocalExtension(imMessage, KEY_HAS_THANKS, true);
    }

    public Map<String, Object> updateHandselState(IMMessage imMessage) {
        return updateLocalExtension(imMessage, KEY_HAS_HANDSEL_GIFT, true);
    }

    public Map<String, Object> updateInviteState(IMMessage imMessage) {
        return updateLocalExtension(imMessage, KEY_HAS_INVITED, true);
    }

    public Map<String, Object> updateApproveState(IMMessage imMessage, int grade) {
        return updateLocalExtension(imMessage, KEY_HAS_APPROVE, grade);
    }

    /**
     * Returns the message's local extension map with key set to data, or a fresh HashMap holding
     * only that entry when the message had none. Nothing here sets the map back on the message, so
     * when a new HashMap is created the change exists only in the returned map.
     */
    private Map<String, Object> updateLocalExtension(IMMessage imMessage, String key, Object data) {
        Map<String, Object> localExtension = imMessage.getLocalExtension();
        // A null map means no flags were stored yet; for example updateFollowState on such a
        // message returns a map holding only key_has_followed=true.
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        localExtension.put(key, data);
        return localExtension;

    }


    /**
     * Asks the server whether the current user may pick up an apprentice, sending the current uid
     * as text. A null result, a non-success result and a success with null data each end the
     * Single in an error, so subscribers only ever receive non-null data.
     */
    @Override
    public Single<PickUpApprenticeInfo> canPickUpApprentice() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        return RxNet.create(Api.class).canPickUpApprentice(uid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                PickUpApprenticeInfo data = result.getData();
                if (data == null) return Single.error(new Throwable("data is null"));
                return Single.just(data);
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Long> requestToPickUpApprentice() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // pickUpRequest is only assembled here; because the Retrofit Single is cold, nothing is
        // sent until the chain below subscribes to it after the pre-check passes.
        Single<Long> pickUpRequest = RxNet.create(Api.class).requestToPickUpApprentice(uid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                Long data = result.getData();
                return Single.just(data);
            } else if (result.getCode() == CODE_LESS_THAN_FIVE_MINUTE) {
                return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
        // Runs canPickUpApprentice first and only then issues the pick-up request. When isCan() is
        // false the chain fails with a FailReasonException whose code is
        // CODE_LESS_THAN_FIVE_MINUTE and whose message is empty. That is the same code the server
        // uses, so callers handle both cases in one branch. Errors from the pre-check itself pass
        // through flatMap unchanged.
        return canPickUpApprentice().flatMap(pickUpApprenticeInfo -> {
            if (pickUpApprenticeInfo.isCan()) {
                return pickUpRequest;
            } else {
                return Single.error(new FailReasonException("", CODE_LESS_THAN_FIVE_MINUTE));
            }
        });
    }

    /**
     * Sends a greeting for the given master and apprentice pair. On success a null data string is
     * turned into "" so the Single always emits a value. Code 90019 becomes a FailReasonException,
     * and other failures carry the server message.
     */
    @Override
    public Single<String> sayHi(long masterUid, long apprenticeUid) {
        return RxNet.create(Api.class).sayHi(masterUid, apprenticeUid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else if (result.getCode() == CODE_MISSION_ALREADY_EXPIRED) {
                return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Sends a gift as the current user, passing the current uid and login ticket, erbanNo as the
     * targetUid field, missionId as the msg field and a fixed type of 2. Unlike the other calls,
     * it emits the whole ServiceResult on success instead of only its data.
     */
    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendGift(int giftId, long erbanNo, int giftNum, String missionId) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return RxNet.create(Api.class).sendP2PGift(giftId, erbanNo, currentUid, giftNum, ticket, 2, missionId)
                .compose(new Transformer<>())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result);
                    }
                    // Failure codes map to typed exceptions: 2103 to BalanceNotEnoughExeption and
                    // 8000 to GiftOutOfDateException, both keeping the server message. Any other
                    // failing code becomes an UnKnowException without the message.
                    if (result.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else if (result.getCode() == 8000) {
                        return Single.error(new GiftOutOfDateException(result.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                });
    }

    /**
     * Fetches one page of mentoring result entries with a fixed page size of 10; the list is
     * emitted as the server returned it.
     */
    @Override
    public Single<List<MentoringResultMarqueeInfo>> resultDisplay(int page) {
        return RxNet.create(Api.class).resultDisplay(page, 10).flatMap(listServiceResult -> {
            if (listServiceResult == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (listServiceResult.isSuccess()) {
                return Single.just(listServiceResult.getData());
            } else {
                return Single.error(new Throwable(listServiceResult.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Reports mission three for the pair; success emits the data, or "" when it is null, and any
     * failure carries the server message.
     */
    @Override
    public Single<String> reportMissionThree(long masterUid, long apprenticeUid) {
        return RxNet.create(Api.class).reportMissionThree(masterUid, apprenticeUid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Passes type through unchanged, see TYPE_AGREE_BUILD_RELATIONSHIP and
     * TYPE_REJECT_BUILD_RELATIONSHIP. Code 90020 becomes a FailReasonException so the caller can
     * tell it apart from other failures.
     */
    @Override
    public Single<String> buildMentoringRelationship(long masterUid, long apprenticeUid, int type) {
        return RxNet.create(Api.class).buildMentoringRelationship(masterUid, apprenticeUid, type).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else if (result.getCode() == CODE_ALREADY_HAS_MASTER) {
                return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Checks with the server whether an invitation may be sent. Code 90019 surfaces as a
     * FailReasonException, the same as in sendInvitation, so both steps can share one error path.
     */
    @Override
    public Single<String> inviteEnable(long masterUid, long apprenticeUid) {
        return RxNet.create(Api.class).inviteEnable(masterUid, apprenticeUid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else if (result.getCode() == CODE_MISSION_ALREADY_EXPIRED) {
                return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Sends the invitation, with the same result mapping as inviteEnable.
     */
    @Override
    public Single<String> sendInvitation(long masterUid, long apprenticeUid) {
        return RxNet.create(Api.class).sendInvitation(masterUid, apprenticeUid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else if (result.getCode() == CODE_MISSION_ALREADY_EXPIRED) {
                return Single.error(new FailReasonException(result.getMessage(), result.getCode()));
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Removes the relationship between masterUid and apprenticeUid, sending the current user as
     * operUid alongside both uids.
     */
    @Override
    public Single<String> releaseMentoringRelationship(long masterUid, long apprenticeUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).releaseMentoringRelationship(currentUid, masterUid, apprenticeUid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Loads one page of ranking data of the given type for the current user, three entries per
     * page.
     */
    @Override
    public Single<MentoringRankingDataInfo> getMentoringRankingData(int type, int page) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).getMentoringRankingData(currentUid, type, page, 3).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                return Single.just(result.getData());
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Loads the current user's master and apprentice relations, 20 per page.
     */
    @Override
    public Single<List<MentoringUserInfo>> getMyMasterAndApprenticesList(int page) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).getMyMasterAndApprenticesList(currentUid, page, 20).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                return Single.just(result.getData());
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Grabs apprenticeUid with the current user sent as masterUid; success emits the data or ""
     * when it is null.
     */
    @Override
    public Single<String> grabApprentices(long apprenticeUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        return RxNet.create(Api.class).grabApprentices(currentUid, apprenticeUid).flatMap(result -> {
            if (result == null) {
                return Single.error(new Throwable("result is null"));
            }
            if (result.isSuccess()) {
                String data = result.getData() == null ? "" : result.getData();
                return Single.just(data);
            } else {
                return Single.error(new Throwable(result.getMessage()));
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Written by the countdown handlers; see the field for what -1, 0 and positive values mean.
     */
    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public long getMillisUntilFinished() {
        return this.millisUntilFinished;
    }

    /**
     * Starts a fresh three-minute countdown. Calling the stop handler first cancels any running
     * timer, so at most one timer posts ticks at a time. Without that call, a second start would
     * leave the old timer running, and both timers would overwrite millisUntilFinished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStartTimerEvent(MentoringStartCountingEvent mentoringStartCountingEvent) {
        onReceiveStopTimerEvent(null);
        // 1000 * 60 * 3 = 180000 ms with a tick every 1000 ms, which gives about 180
        // MentoringCountingEvent posts before onFinish.
        timer = new CountDownTimer(1000 * 60 * 3, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is stored before the event is posted, so a subscriber reading
                // getMillisUntilFinished sees the same value as the event carries.
                MentoringRelationshipModel.get().setMillisUntilFinished(millisUntilFinished);
                EventBus.getDefault().post(new MentoringCountingEvent().setMillisUntilFinished(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // 0 marks a countdown that ran to its end, as distinct from the -1 set by a stop.
                MentoringRelationshipModel.get().setMillisUntilFinished(0);
                EventBus.getDefault().post(new MentoringCountingFinishEvent());
            }
        };
        timer.start();
    }


    /**
     * Also called internally with null, which works because the event argument is never read. It
     * cancels and drops the timer, then resets millisUntilFinished to -1 whether or not a timer
     * existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStopTimerEvent(MentoringStopCountingEvent stopCountingEvent) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        get().setMillisUntilFinished(-1);
    }

    /**
     * On logout, clears the room state tied to mentoring (master uid back to 0, fromMentoring
     * false) and stops the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        AvRoomDataManager.get().setMasterUid(0);
        AvRoomDataManager.get().setFromMentoring(false);
        onReceiveStopTimerEvent(null);
    }

    /**
     * 接受导师通知消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCustiomNotification(MentoringRelationshipMissionEvent customNotificationEvent) {
        // Each branch below casts this attachment to the subclass that matches its second code.
        // The cast relies on the code and the subclass agreeing, and a mismatch throws
        // ClassCastException.
        CustomAttachment customAttachment = customNotificationEvent.getCustomAttachment();
        int second = customAttachment.getSecond();
        // 34: mentoring custom messages
        if (customAttachment.getFirst() == 34) {
            IMMessage imMessage = null;
            // Mission attachments are stored as custom messages in a P2P session with the other
            // party. The MentoringMaster... attachments (341, 344, 346, 348) use the apprentice
            // uid as both session and sender, and the MentoringApprentice... ones (342, 345, 347,
            // 349) use the master uid. Setting direction In records each one as an incoming
            // message from that uid.
            switch (second) {
                case 341:
                    MentoringMasterMissionOneAttachment mentoringMasterMissionOneAttachment = (MentoringMasterMissionOneAttachment) customAttachment;
                    MissionVo<SimpleUserVo> simpleUserVoMissionVo = mentoringMasterMissionOneAttachment.getSimpleUserVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleUserVoMissionVo.getApprenticeUid()), SessionTypeEnum.P2P, mentoringMasterMissionOneAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleUserVoMissionVo.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 342:
                    MentoringApprenticeMissionOneAttachment mentoringApprenticeMissionOneAttachment = (MentoringApprenticeMissionOneAttachment) customAttachment;
                    MissionVo<SimpleUserVo> simpleUserVoMissionVo1 = mentoringApprenticeMissionOneAttachment.getSimpleUserVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleUserVoMissionVo1.getMasterUid()), SessionTypeEnum.P2P, mentoringApprenticeMissionOneAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleUserVoMissionVo1.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 343:
                    MentoringMissionTipsAttachment mentoringMissionTipsInfo = (MentoringMissionTipsAttachment) customAttachment;
                    MentoringTipsInfo mentoringTipsInfo = mentoringMissionTipsInfo.getMentoringTipsInfo();
                    // Tip messages (343, 3410, 3411, 3412) carry no attachment: their text comes
                    // from getTips(), and the session id doubles as the sender account.
                    imMessage = MessageBuilder.createTipMessage(mentoringTipsInfo.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(mentoringTipsInfo.getTips());
                    imMessage.setFromAccount(String.valueOf(mentoringTipsInfo.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 344:
                    MentoringMasterMissionTwoAttachment mentoringMasterMissionTwoAttachment = (MentoringMasterMissionTwoAttachment) customAttachment;
                    MissionVo<SimpleGiftVo> simpleGiftVoMissionVo = mentoringMasterMissionTwoAttachment.getSimpleGiftVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMissionVo.getApprenticeUid()), SessionTypeEnum.P2P, mentoringMasterMissionTwoAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleGiftVoMissionVo.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 345:
                    MentoringApprenticeMissionTwoAttachment mentoringApprenticeMissionTwoAttachment = (MentoringApprenticeMissionTwoAttachment) customAttachment;
                    MissionVo<SimpleGiftVo> simpleGiftVoMissionVo1 = mentoringApprenticeMissionTwoAttachment.getSimpleGiftVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMissionVo1.getMasterUid()), SessionTypeEnum.P2P, mentoringApprenticeMissionTwoAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleGiftVoMissionVo1.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 346:
                    MentoringMasterMissionThreeAttachment mentoringMasterMissionThreeAttachment = (MentoringMasterMissionThreeAttachment) customAttachment;
                    MissionVo missionVo = mentoringMasterMissionThreeAttachment.getMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(missionVo.getApprenticeUid()), SessionTypeEnum.P2P, mentoringMasterMissionThreeAttachment);
                    imMessage.setFromAccount(String.valueOf(missionVo.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 347:
                    MentoringApprenticeMissionThreeAttachment mentoringApprenticeMissionThreeAttachment = (MentoringApprenticeMissionThreeAttachment) customAttachment;
                    MissionVo<SimpleGiftVo> simpleGiftVoMission0 = mentoringApprenticeMissionThreeAttachment.getSimpleGiftVoMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(simpleGiftVoMission0.getMasterUid()), SessionTypeEnum.P2P, mentoringApprenticeMissionThreeAttachment);
                    imMessage.setFromAccount(String.valueOf(simpleGiftVoMission0.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 348:
                    MentoringMasterMissionFourAttachment mentoringMasterMissionFourAttachment = (MentoringMasterMissionFourAttachment) customAttachment;
                    MissionVo missionVo1 = mentoringMasterMissionFourAttachment.getMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(missionVo1.getApprenticeUid()), SessionTypeEnum.P2P, mentoringMasterMissionFourAttachment);
                    imMessage.setFromAccount(String.valueOf(missionVo1.getApprenticeUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 349:
                    MentoringApprenticeMissionFourAttachment mentoringApprenticeMissionFourAttachment = (MentoringApprenticeMissionFourAttachment) customAttachment;
                    MissionVo missionVo2 = mentoringApprenticeMissionFourAttachment.getMissionVo();
                    imMessage = MessageBuilder.createCustomMessage(String.valueOf(missionVo2.getMasterUid()), SessionTypeEnum.P2P, mentoringApprenticeMissionFourAttachment);
                    imMessage.setFromAccount(String.valueOf(missionVo2.getMasterUid()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                case 3410:
                    MentoringMissionTipsAttachment mentoringMissionTipsSuccessInfo = (MentoringMissionTipsAttachment) customAttachment;
                    MentoringTipsInfo mentoringMissionTipsSuccessInfoInfo1 = mentoringMissionTipsSuccessInfo.getMentoringTipsInfo();
                    imMessage = MessageBuilder.createTipMessage(mentoringMissionTipsSuccessInfoInfo1.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(mentoringMissionTipsSuccessInfoInfo1.getTips());
                    imMessage.setFromAccount(String.valueOf(mentoringMissionTipsSuccessInfoInfo1.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    // Only 3410 also posts MentoringSuccessEvent, in addition to storing the tip.
                    EventBus.getDefault().post(new MentoringSuccessEvent());
                    break;
                // 3411 and 3412 are handled exactly like 343.
                case 3411:
                case 3412:
                    MentoringMissionTipsAttachment mentoringMissionTipsNoticeAttachment = (MentoringMissionTipsAttachment) customAttachment;
                    MentoringTipsInfo mentoringTipsNoticeInfo = mentoringMissionTipsNoticeAttachment.getMentoringTipsInfo();
                    imMessage = MessageBuilder.createTipMessage(mentoringTipsNoticeInfo.getSessionId(), SessionTypeEnum.P2P);
                    imMessage.setContent(mentoringTipsNoticeInfo.getTips());
                    imMessage.setFromAccount(String.valueOf(mentoringTipsNoticeInfo.getSessionId()));
                    imMessage.setDirect(MsgDirectionEnum.In);
                    break;
                // 3414 builds no chat message. It appends the offered apprentices to
                // grabApprenticesInfoList, each starting from the notification's shared countDown,
                // then restarts the grab timer and notifies listeners. When apprentices is null
                // nothing changes, not even the timer.
                case 3414:
                    MentoringGrabApprenticesAttachment mentoringGrabApprenticesAttachment = (MentoringGrabApprenticesAttachment) customAttachment;
                    GrabApprenticesMissionInfo grabApprenticesMissionInfo = mentoringGrabApprenticesAttachment.getGrabApprenticesMissionInfo();
                    List<SimpleUserVo> apprentices = grabApprenticesMissionInfo.getApprentices();
                    if (apprentices != null) {
                        for (SimpleUserVo simpleUserVo : apprentices) {
                            GrabApprenticesInfo grabApprenticesInfo = new GrabApprenticesInfo(simpleUserVo.getUid(), simpleUserVo.getErbanNo(), simpleUserVo.getAvatar(), simpleUserVo.getNick(), simpleUserVo.getGender(), grabApprenticesMissionInfo.getCountDown());
                            // Entries from earlier notifications stay in the list with their own
                            // counts. There is no check for a uid already present, so the same
                            // apprentice can appear twice.
                            grabApprenticesInfoList.add(grabApprenticesInfo);
                        }

                        // Cancelling before replacing keeps a single grab timer decrementing the
                        // list; otherwise each notification would add another timer, and entries
                        // would count down faster.
                        if (grabApprenticesTimer != null) {
                            grabApprenticesTimer.cancel();
                            grabApprenticesTimer = null;
                        }
                        // Runs for twice the countDown in seconds with a one-second tick; for a
                        // countDown of 30 that is 1000 * 30 * 2 = 60000 ms and about 60 ticks.
                        grabApprenticesTimer = new CountDownTimer(1000 * grabApprenticesMissionInfo.getCountDown() * 2, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick lowers every entry by one, never below zero, and
                                // removes an entry on the tick after it reaches zero. For a
                                // countDown of 1: on the first tick remaining is 0, 0 is stored
                                // and the entry is kept; on the second tick remaining is -1, 0 is
                                // stored and the entry is removed. An entry with count N is
                                // therefore gone after N + 1 ticks. Removing through the iterator
                                // lets the list shrink inside the loop without a
                                // ConcurrentModificationException.
                                Iterator<GrabApprenticesInfo> iterator = grabApprenticesInfoList.iterator();
                                while (iterator.hasNext()) {
                                    GrabApprenticesInfo next = iterator.next();
                                    int countDown = next.getCountDown();
                                    int remaining = countDown - 1;
                                    next.setCountDown(countDown > 0 ? remaining : 0);
                                    if (remaining < 0) {
                                        iterator.remove();
                                    }
                                }
                                // Posted after every tick, even when no entry was removed, so
                                // listeners get each new count.
                                EventBus.getDefault().post(new GrabApprenticesDataEvent());
                            }

                            // Nothing happens when the grab timer ends; any entries left stay in
                            // the list with their last count.
                            @Override
                            public void onFinish() {

                            }
                        };

                        // Logs the list size and each uid at error level.
                        Log.e("main", "onReceiveCustiomNotification: " + grabApprenticesInfoList.size());
                        for (GrabApprenticesInfo grabApprenticesInfo : grabApprenticesInfoList) {
                            Log.e("main", "onReceiveCustiomNotification: " + grabApprenticesInfo.getUid());
                        }
                        // Notifies through two buses: GrabApprenticesEvent goes through the
                        // library's own EventBus singleton, and GrabApprenticesDataEvent goes
                        // through greenrobot, so subscribers on either bus learn of the new list.
                        com.dratavan.xchat_android_library.event.EventBus.getInstance().post(new GrabApprenticesEvent());
                        EventBus.getDefault().post(new GrabApprenticesDataEvent());

                        // Started only after the events are posted, so listeners see the freshly
                        // added counts before the first decrement.
                        grabApprenticesTimer.start();
                    }
                    break;
                default:
                    break;
            }
            // Only branches that built a message reach the save; 3414 and any other second code
            // leave imMessage null and store nothing. The status is set to success before the
            // message is saved locally.
            if (imMessage != null) {
                imMessage.setStatus(MsgStatusEnum.success);
                IMNetEaseManager.get().saveMessageToLocal(imMessage, true);
            }
        }
    }
}
