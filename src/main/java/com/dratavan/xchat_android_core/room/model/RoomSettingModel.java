/*
 * Wraps the room-settings REST endpoints declared in the nested RoomSettingService interface as
 * RxJava streams for the UI layer. Each public method gets a proxy from RxNet.create and calls one
 * endpoint. Most methods run the request on the io scheduler and deliver the result on the Android
 * main thread. Responses arrive wrapped in ServiceResult. Most methods unwrap the payload with
 * functions from the base class. invite, the leave-mode pair and pushRoomToHome check isSuccess
 * themselves and turn a failure into an error carrying the server's message. Only updateRoomInfo
 * does more than its own request: it can start a follow-up call on AvRoomModel.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomSettingModel extends BaseMvpModel {


    /**
     * Fetches the tag list for the room uid that AvRoomDataManager holds at the moment this method
     * is called, not when the Single is subscribed. onErrorResumeNext sits before the flatMap, so
     * the common exception function only sees request errors. Anything the unwrap step emits goes
     * straight to the subscriber.
     */
    public Single<List<RoomSettingTabInfo>> requestTagAll() {
        return RxNet.create(RoomSettingService.class)
                .requestTagAll(AvRoomDataManager.get().getRoomUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The uids string is passed to the server unchanged. A successful result becomes the fixed
     * text "invite succeeded" (邀请成功). Any other result becomes an error whose message is the
     * server's, so a subscriber can show getMessage() directly. The flatMap is placed before
     * subscribeOn, but it still runs on the io thread, because subscribeOn affects the whole
     * upstream chain.
     */
    public Single<String> invite(long roomUid, String uids) {
        return RxNet.create(RoomSettingService.class)
                .invite(roomUid, uids)
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just("邀请成功");
                    }
                    return Single.error(new Throwable(serviceResult.getMessage()));
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the owner's settings through room/update. playType travels in the form field named
     * limitType.
     */
    public Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId, long uid, String roomUid,
                                               boolean hasAnimationEffect, int audioQuality, String playType, boolean isPureMode) {
        return RxNet.create(RoomSettingService.class)
                .updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audioQuality, playType, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(data -> {
                    // Runs after a successful save, on the main thread. TextUtils.isEmpty treats
                    // null and "" alike, so roomPwd null with playType "" skips the call, while
                    // roomPwd "1234" triggers it.
                    if (!TextUtils.isEmpty(roomPwd) || !TextUtils.isEmpty(playType)) {
                        // The Disposable is not kept and the outcome is ignored, so a failure here
                        // does not affect the RoomInfo already emitted.
                        AvRoomModel.get().removeIsomerism().subscribe();
                    }
                });
    }

    /**
     * The admin variant, sent to room/updateByAdmin. It identifies the room by the roomUid field
     * and sends the editing user's uid alongside. Unlike updateRoomInfo, it sends no limitType
     * field and has no step after success.
     */
    public Single<RoomInfo> updateByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId, long uid,
                                     String playType, boolean hasAnimationEffect, int audioQuality, boolean isPureMode) {
        return RxNet.create(RoomSettingService.class)
                .updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, audioQuality, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the same room/updateByAdmin endpoint as updateByAdmin, but the request carries no
     * uid field.
     */
    public Single<RoomInfo> updateRoomPureMode(long roomUid, String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId,
                                          boolean hasAnimationEffect, int audioQuality, boolean isPureMode) {
        return RxNet.create(RoomSettingService.class)
                .updateRoomPureMode(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, hasAnimationEffect, audioQuality, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The owner-side counterpart of updateRoomPureMode. It posts to room/update like
     * updateRoomInfo, but sends no uid field and skips the removeIsomerism follow-up.
     */
    public Single<RoomInfo> updateRoomPureModeForOwner(String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId,
                                                  boolean hasAnimationEffect, int audioQuality, String playType, boolean isPureMode) {
        return RxNet.create(RoomSettingService.class)
                .updateRoomPureModeOwner(title, roomDesc, introduction, roomPwd, roomTag, tagId, hasAnimationEffect, audioQuality, playType, isPureMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * uid names the room. intoUid is the signed-in user's uid, read from AuthModel when this
     * method runs. No unwrap function is applied, so the base class's execute receives the raw
     * ServiceResult Observable together with the callback.
     */
    public void requestRoomInfoFromService(long uid, Callback<RoomInfo> callback) {
        execute(RxNet.create(RoomSettingService.class)
                .requestRoomInfoFromService(uid, AuthModel.get().getCurrentUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Success yields the fixed text "opened successfully" (开启成功); any other result is an error
     * carrying the server's message. Threading and error mapping come from
     * RxHelper.handleSchAndExce rather than from explicit operators.
     */
    public Single<String> leaveModeOpen(long uid) {
        return RxNet.create(RoomSettingService.class)
                .leaveModeOpen(uid)
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just("开启成功");
                    }
                    return Single.error(new Throwable(serviceResult.getMessage()));
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Mirrors leaveModeOpen against the close endpoint and yields "closed successfully" (关闭成功) on
     * success.
     */
    public Single<String> leaveModeClose(long uid) {
        return RxNet.create(RoomSettingService.class)
                .leaveModeClose(uid)
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        return Single.just("关闭成功");
                    }
                    return Single.error(new Throwable(serviceResult.getMessage()));
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * Both outcomes are logged before mapping. Success becomes "push succeeded" (推送成功). Failure
     * logs the server code and message, then errors with that message.
     */
    public Single<String> pushRoomToHome(long roomUid, String title) {
        return RxNet.create(RoomSettingService.class)
                .pushRoomToHome(roomUid, title)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        Logger.d((Object) "pushRoomToHome success.");
                        return Single.just("推送成功");
                    } else {
                        Logger.e("pushRoomToHome fail, code=" + result.getCode() + " err=" + result.getMessage());
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    /**
     * The prebuilt body is posted as given. handleIgnoreData turns the ServiceResult<JsonElement>
     * reply into a String stream, so the JSON payload never reaches callers.
     */
    public Single<String> saveRoomHelper(RequestBody requestBody) {
        return RxNet.create(RoomSettingService.class)
                .saveRoomHelper(requestBody)
                .compose(RxHelper.handleIgnoreData());
    }


    public interface RoomSettingService {

        /**
         * 获取房间标签
         */
        @FormUrlEncoded
        @POST("room/tag/v4/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll(
                @Field("uid") long uid
        );

        /**
         * 邀请进入房间
         */
        @FormUrlEncoded
        @POST("room/invite")
        Single<ServiceResult<String>> invite(
                @Field("roomUid") long roomUid,
                @Field("uids") String uids
        );

        /**
         * 更新房间
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,
                @Field("tagId") int tagId,
                @Field("uid") long uid,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality,
                @Field("limitType") String limitType,
                @Field("isPureMode") boolean isPureMode
        );

        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(
                @Field("roomUid") long roomUid,
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,
                @Field("tagId") int tagId,
                @Field("uid") long uid,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality,
                @Field("isPureMode") boolean isPureMode

        );

        /**
         * 纯净模式（非房主修改）
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateRoomPureMode(
                @Field("roomUid") long roomUid,
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,
                @Field("tagId") int tagId,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality,
                @Field("isPureMode") boolean isPureMode
        );

        /**
         * 纯净模式（房主修改）
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomPureModeOwner(
                @Field("title") String title,
                @Field("roomDesc") String roomDesc,
                @Field("introduction") String introduction,
                @Field("roomPwd") String roomPwd,
                @Field("roomTag") String roomTag,
                @Field("tagId") int tagId,
                @Field("hasAnimationEffect") boolean hasAnimationEffect,
                @Field("audioQuality") int audioQuality,
                @Field("limitType") String limitType,
                @Field("isPureMode") boolean isPureMode
        );

        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(
                @Query("uid") long uid,
                @Query("intoUid") long intoUid
        );

        /**
         * Has no form encoding; the room uid is sent as a query parameter on the POST.
         */
        @POST("room/leave/mode/open")
        Single<ServiceResult<String>> leaveModeOpen(
                @Query("roomUid") long uid
        );

        @POST("room/leave/mode/close")
        Single<ServiceResult<String>> leaveModeClose(
                @Query("roomUid") long uid
        );

        @FormUrlEncoded
        @POST("room/push-room-to-index")
        Single<ServiceResult<String>> pushRoomToHome(
                @Field("roomUid") long roomUid,
                @Field("title") String title
        );

        /**
         * The leading slash makes Retrofit resolve this path from the host root. The other
         * relative paths are appended to the base URL's path.
         */
        @POST("/roomHelper/save")
        Single<ServiceResult<JsonElement>> saveRoomHelper(
                @Body RequestBody requestBody
        );

    }

}
