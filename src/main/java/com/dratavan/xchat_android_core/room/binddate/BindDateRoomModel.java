/*
 * Shared model for a dating-style room. It plays light-on and light-off sounds through a
 * SoundPool, runs a countdown for the light animation, and wraps the room's HTTP endpoints as
 * RxJava Singles. Call initSoundPool before playLightSound, or playing does nothing. release tears
 * the pool down, and a later initSoundPool builds a new one. Each network method builds the
 * private Retrofit interface through RxNet and applies RxHelper's schedulers. It then maps the
 * ServiceResult either to its data, throwing on failure, or to a message string.
 */
package com.dratavan.xchat_android_core.room.binddate;

import android.media.AudioManager;
import android.media.SoundPool;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateCreateBean;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateMicQueueBean;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateRoomFlowTimeInfo;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 绑定男女约会房间 </p>
 */
public class BindDateRoomModel extends RoomBaseModel implements IBindDateRoomModel {

    /**
     * volatile is needed for the double-checked locking in get(), so a thread that reads a
     * non-null instance never sees a partly constructed object.
     */
    private volatile static BindDateRoomModel instance;

    /**
     * Labels for the four stages of the date procedure, in display order: self-introduction, guest
     * interaction, reverse choice, successful pairing.
     */
    public final static String[] BIND_DATE_PROCEDURE = {"自我介绍", "嘉宾互动", "权利反选", "牵手成功"};

    /**
     * Null until initSoundPool runs and again after release; playLightSound checks for null to
     * skip playing.
     */
    private SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load; release sets both to -1.
     */
    private int streamOnLightSound, streamOffLightSound;

    /**
     * Set by microLightTimer when it is called, not when its Observable is subscribed; cleared
     * when that sequence completes or by release.
     */
    private boolean isPlayingOnLightAnim = false;

    /**
     * Only stored and returned here, for callers to share.
     */
    private int currentLightChangeStatus;

    public boolean isPlayingOnLightAnim() {
        return isPlayingOnLightAnim;
    }

    public void setCurrentLightChangeStatus(int currentLightChangeStatus) {
        this.currentLightChangeStatus = currentLightChangeStatus;
    }

    public int getCurrentLightChangeStatus() {
        return currentLightChangeStatus;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static BindDateRoomModel get() {
        if (instance == null) {
            synchronized (BindDateRoomModel.class) {
                if (instance == null) {
                    instance = new BindDateRoomModel();
                }
            }
        }
        return instance;
    }

    private BindDateRoomModel() {
    }

    public void initSoundPool() {
        // Creating and loading run on the io scheduler so the caller's thread is not blocked. The
        // emitted empty string is ignored. Calling again reuses the pool but loads both samples
        // again and overwrites the IDs.
        Single.create((SingleOnSubscribe<String>) e -> {
            if (soundPool == null) {
                //初始化soundPool
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            }
            streamOnLightSound = soundPool.load(BasicConfig.INSTANCE.getAppContext(), R.raw.bd_on_light, 1);
            streamOffLightSound = soundPool.load(BasicConfig.INSTANCE.getAppContext(), R.raw.bd_off_light, 1);
            e.onSuccess("");
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void playLightSound(boolean isOnLight) {
        if (soundPool != null) {
            // Full volume on both channels, priority 1, loop 0 (play once), normal rate 1.
            soundPool.play(isOnLight ? streamOnLightSound : streamOffLightSound, 1, 1, 1, 0, 1);
        }
    }

    public Observable<Long> microLightTimer(int totalTime) {
        isPlayingOnLightAnim = true;
        // Emits totalTime + 1 ticks, the first at once and then one every 1.1 s. For example,
        // totalTime 3 gives 0, 1, 2, 3 over about 3.3 s, then completes and clears the flag.
        return Observable.interval(0, 1100L, TimeUnit.MILLISECONDS)
                .take(totalTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> isPlayingOnLightAnim = false);
    }

    /**
     * Resets the animation flag, frees the pool and nulls it, so playLightSound becomes a no-op
     * until initSoundPool runs again.
     */
    public void release() {
        isPlayingOnLightAnim = false;
        if (soundPool != null) {
            soundPool.unload(streamOnLightSound);
            soundPool.unload(streamOnLightSound);
            soundPool.release();
            soundPool = null;
        }
        streamOnLightSound = -1;
        streamOffLightSound = -1;
    }

    @Override
    public Single<BindDateMicQueueBean> getMicUser(long roomUid, int microState, int page) {
        // Page size is fixed at 20 and microState is sent as "type". A failed result or null data
        // becomes onError carrying the server message.
        return RxNet.create(BindDateApi.class)
                .getBindDateMic(roomUid, microState, page, 20)
                .compose(RxHelper.handleSchedulers())
                .map(listServiceResult -> {
                    if (!listServiceResult.isSuccess() || listServiceResult.getData() == null) {
                        throw new Exception(listServiceResult.getMessage());
                    }
                    return listServiceResult.getData();
                });
    }

    @Override
    public Single<BindDateRoomFlowTimeInfo> getBindDateRoomFlowTimeInfo(long roomUid) {
        // No success check here. Null data returned from map makes RxJava 2 signal an error
        // instead of emitting.
        return RxNet.create(BindDateApi.class)
                .getBindDateRoomFlowTimeInfo(roomUid)
                .compose(RxHelper.handleSchedulers())
                .map(ServiceResult::getData);
    }

    @Override
    public Single<String> addTime(long roomUid) {
        // Server failures still arrive as onSuccess, carrying the server message. Success gives
        // the fixed "time added" text.
        return RxNet.create(BindDateApi.class)
                .addTime(roomUid)
                .compose(RxHelper.handleSchedulers())
                .map(serviceResult -> handleServiceResult(serviceResult, "加时成功"));
    }

    @Override
    public Single<String> nextFlow(long roomId) {
        // Success gives an empty string and failure gives the server message, both through
        // onSuccess.
        return RxNet.create(BindDateApi.class)
                .nextFlow(roomId)
                .compose(RxHelper.handleSchedulers())
                .map(this::handleServiceResult);
    }

    @Override
    public Single<String> finishFlow(long roomId) {
        return RxNet.create(BindDateApi.class)
                .finishFlow(roomId)
                .compose(RxHelper.handleSchedulers())
                .map(this::handleServiceResult);
    }

    @Override
    public Single<String> offLight(long roomUid, long guestUid, int position) {
        // guestUid is sent as the "uid" field and position as "position".
        return RxNet.create(BindDateApi.class)
                .offLight(roomUid, guestUid, position)
                .compose(RxHelper.handleSchedulers())
                .map(this::handleServiceResult);
    }

    @Override
    public Single<String> selectObject(long roomId, long uid) {
        return RxNet.create(BindDateApi.class)
                .selectObject(roomId, uid)
                .compose(RxHelper.handleSchedulers())
                .map(this::handleServiceResult);
    }

    @Override
    public Single<String> giveUpObject(long roomId) {
        return RxNet.create(BindDateApi.class)
                .giveUpObject(roomId)
                .compose(RxHelper.handleSchedulers())
                .map(this::handleServiceResult);
    }

    @Override
    public Single<String> applyOrCancelMicro(long roomId, int applyStatus) {
        // Success returns a fixed notice that the host must approve before the user goes on mic.
        // Failure returns the server message; neither case errors.
        return RxNet.create(BindDateApi.class)
                .applyOrCancelMicro(roomId, applyStatus)
                .compose(RxHelper.handleSchedulers())
                .map(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return "申请成功，需要等待主持同意才能上麦";
                    }
                    return serviceResult.getMessage();
                });
    }

    @Override
    public Single<String> setRoomType(long roomId, int uid, int roomType) {
        // Returns the server message whether or not the call succeeded. uid goes out as "type" and
        // roomType as "cproomType".
        return RxNet.create(BindDateApi.class).setRoomType(roomId, uid, roomType)
                .compose(RxHelper.handleSchedulers())
                .map(ServiceResult::getMessage);
    }

    @Override
    public Single<List<BindDateCreateBean>> getRoomTypeList(long roomId) {
        // Unlike getMicUser, null data on success is not checked here, so RxJava 2's map turns it
        // into an error.
        return RxNet.create(BindDateApi.class).getRoomTypeList(roomId)
                .compose(RxHelper.handleSchedulers())
                .map(listServiceResult -> {
                    if (!listServiceResult.isSuccess()) {
                        throw new Exception(listServiceResult.getMessage());
                    }
                    return listServiceResult.getData();
                });
    }

    private interface BindDateApi {

        @FormUrlEncoded
        @POST("room/cp/setRoomType")
        Single<ServiceResult<Void>> setRoomType(@Field("roomUid") long roomUid, @Field("type") int type, @Field("cproomType") int cproomType);

        /**
         * 加时
         *
         * @param uid 用户ID
         */
        @FormUrlEncoded
        @POST("room/cp/addTime")
        Single<ServiceResult<Void>> addTime(@Field("roomUid") long uid);

        /**
         * 下一流程
         *
         * @param uid 用户ID
         */
        @FormUrlEncoded
        @POST("room/cp/nextFlow")
        Single<ServiceResult<Void>> nextFlow(@Field("roomUid") long uid);

        /**
         * 结束当前的流程
         *
         * @param uid 用户ID
         */
        @FormUrlEncoded
        @POST("room/cp/finishFlow")
        Single<ServiceResult<Void>> finishFlow(@Field("roomUid") long uid);

        /**
         * Posts to the lightingOff path, with the room, guest and mic position.
         */
        @FormUrlEncoded
        @POST("room/cp/lightingOff")
        Single<ServiceResult<Void>> offLight(@Field("roomUid") long uid, @Field("uid") long guestUid, @Field("position") int position);

        @FormUrlEncoded
        @POST("room/cp/selectObject")
        Single<ServiceResult<Void>> selectObject(@Field("roomUid") long roomUid, @Field("uid")  long uid);

        /**
         * 放弃选择心动对象回复
         *
         * @return info
         */
        @FormUrlEncoded
        @POST("room/cp/giveUp")
        Single<ServiceResult<Void>> giveUpObject(@Field("roomUid") long roomUid);

        /**
         * 绑定男女麦位申请队列
         *
         * @param roomUid  房间ID
         * @param pageNo   页码
         * @param pageSize 分页大小
         */
        @GET("room/cp/getCpApplyList")
        Single<ServiceResult<BindDateMicQueueBean>> getBindDateMic(@Query("roomUid") long roomUid, @Query("type") int microState, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        /**
         * 获取房间相应的流程信息
         *
         * @param roomUid 房间ID
         * @return info
         */
        @GET("room/cp/cpRoomFlowTimeInfo")
        Single<ServiceResult<BindDateRoomFlowTimeInfo>> getBindDateRoomFlowTimeInfo(@Query("roomUid") long roomUid);

        /**
         * 申请上麦
         *
         * @param uid uid
         */
        @FormUrlEncoded
        @POST("room/cp/applyUpMicro")
        Single<ServiceResult<Void>> applyOrCancelMicro(@Field("roomUid") long uid, @Field("type") int type);

        /**
         * 获取房间开启的类型列表
         *
         * @param uid uid
         */
        @GET("room/cp/getRoomTypeList")
        Single<ServiceResult<List<BindDateCreateBean>>> getRoomTypeList(@Query("roomUid") long uid);
    }

    /**
     * A null result and a successful one both fall through to the given message, or "" for a null
     * result. Only a failed result yields the server's own text.
     */
    private String handleServiceResult(ServiceResult<Void> serviceResult, String message) {
        if (serviceResult == null) return "";
        if (!serviceResult.isSuccess()) {
            return serviceResult.getMessage();
        }
        return message;
    }

    /**
     * With the empty default, "" means either success or a null result. Any other text is the
     * server's failure message.
     */
    private String handleServiceResult(ServiceResult<Void> serviceResult) {
        return handleServiceResult(serviceResult, "");
    }

}
