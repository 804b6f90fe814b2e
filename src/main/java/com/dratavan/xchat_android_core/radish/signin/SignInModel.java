/*
 * Implements the sign-in calls by building a Retrofit request with RxNet.create(Api.class) and
 * passing it through an RxHelper transformer. Most calls use handleCommon to turn the
 * ServiceResult envelope into its data. sign keeps the envelope, signRemind maps it to its success
 * flag, and getShareImage turns a failed flag into an error. Side effects run only on success:
 * sign posts SignInSuccessEvent, replenishSign records a statistic, and signShare subscribes
 * itself and only logs the outcome. The class keeps no state between calls.
 */
package com.dratavan.xchat_android_core.radish.signin;

import android.util.Log;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.event.SignInSuccessEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.InvitePackageInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReplenishSignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.DeviceUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SignInModel extends BaseModel implements ISignInModel {

    /**
     * Values sent as the shareType query of getShareImage.
     */
    public static final int SHARE_TYPE_NORMAL = 1;
    public static final int SHARE_TYPE_REWARD = 2;
    public static final int SHARE_TYPE_DRAW_GOLD = 3;

    @Override
    public Single<ServiceResult<SignInfo>> sign() {
        // The device id goes with each sign-in. SignInSuccessEvent is posted from the result
        // callback only when the reply's success flag is set.
        return RxNet.create(Api.class)
                .sign(DeviceUtils.getUniqueId(BasicConfig.INSTANCE.getAppContext()))
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(info -> {
                    // A reply whose flag is unset still completes this Single normally and carries
                    // the envelope, so callers must check isSuccess themselves.
                    if (info.isSuccess()) {
                        EventBus.getDefault().post(new SignInSuccessEvent());
                    }
                });
    }

    @Override
    public Single<SignDetailInfo> signDetail() {
        return RxNet.create(Api.class)
                .signDetail()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SignDrawInfo> signDraw() {
        return RxNet.create(Api.class)
                .signDraw()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<Boolean> signRemind() {
        return RxNet.create(Api.class)
                .signRemind()
                .flatMap(new Function<ServiceResult<Object>, SingleSource<? extends Boolean>>() {
                    @Override
                    public SingleSource<? extends Boolean> apply(ServiceResult<Object> objectServiceResult) throws Exception {
                        // A server-side refusal arrives as false rather than as an error, while
                        // failures of the request itself still take the error path.
                        return Single.just(objectServiceResult.isSuccess());
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<List<DrawNoticeInfo>> drawNotice() {
        return RxNet.create(Api.class)
                .drawNotice()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<RewardNoticeInfo>> getRewardTotalNotice() {
        return RxNet.create(Api.class)
                .getRewardTotalNotice()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<RewardNoticeInfo>> getRewardTodayNotice() {
        return RxNet.create(Api.class)
                .getRewardTodayNotice()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<String> getShareImage(int shareType, String day, String reward) {
        return RxNet.create(Api.class)
                .getShareImage(shareType, day, reward)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> shareV2VoInfoServiceResult) throws Exception {
                        // A failed flag becomes an error with a fixed message, so the server's own
                        // message is not passed on to the subscriber.
                        if (shareV2VoInfoServiceResult.isSuccess()) {
                            return Single.just(shareV2VoInfoServiceResult.getData());
                        }
                        return Single.error(new Throwable("分享连接获取失败"));
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<ReceiveTotalRewardInfo> receiveTotalReward(long configId) {
        return RxNet.create(Api.class)
                .receiveTotalReward(configId)
                .compose(RxHelper.handleCommon());
    }

    /**
     * 签到分享统计
     */
    @Override
    public void signShare() {
        // Subscribes here, so the request starts as soon as the method is called and the caller
        // gets nothing back; the outcome reaches only the log.
        RxNet.create(Api.class)
                .signShare()
                .flatMap(new Function<ServiceResult<Object>, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(ServiceResult<Object> objectServiceResult) throws Exception {
                        if (objectServiceResult.isSuccess()){
                            Log.i("分享统计接口", "ok");
                        }else {
                            Log.i("分享统计接口", "Error");
                        }
                        return null;
                    }
                })
                .compose(RxHelper.handleSchAndExce())
                .subscribe();
    }

    @Override
    public Single<ReplenishSignInfo> getReplenishSignInfo(int signDay) {
        return RxNet.create(Api.class)
                .getReplenishSignInfo(signDay)
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SignInfo> replenishSign(int signDay) {
        return RxNet.create(Api.class)
                .replenishSign(signDay)
                .compose(RxHelper.handleGoods())
                .compose(RxHelper.handleCommon())
                .doOnSuccess(info -> {
                    // Recorded only after a successful make-up sign, tagged with the reply's
                    // replenish count so repeated make-ups can be told apart.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_RE_SIGN_SUCCESS, "补签成功, 区分第几次补签:" + info.getReplenishSignNum());
                });
    }

    @Override
    public Single<SignAllRewardVoInfo> rewardAllNotice() {
        return RxNet.create(Api.class)
                .rewardAllNotice()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single receiveNewUserPackage() {
        return RxNet.create(Api.class)
                .receiveNewUserPackage()
                .compose(RxHelper.handleCommon(new RxHelper.NullHandle<String>() {
                    @Override
                    public String createT() {
                        return "";
                    }
                }))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single receiveInvitePackage() {
        return RxNet.create(Api.class)
                .receiveInvitePackage()
                .compose(RxHelper.handleCommon(new RxHelper.NullHandle<String>() {
                    @Override
                    public String createT() {
                        return "";
                    }
                }))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<InvitePackageInfo> queryInvitePackage() {
        return RxNet.create(Api.class)
                .queryInvitePackage()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<ActivityPackAwardItemListInfo>> queryNewUserPackage() {
        return RxNet.create(Api.class)
                .queryNewUserPackage()
                .compose(RxHelper.handleCommon());
    }

    @Override
    public Single<SignInfo> insertSignDay(int signDay){
        return null;
    }

    /**
     * Retrofit endpoints, each returning a Single of the ServiceResult envelope, which the model
     * methods above unwrap or inspect.
     */
    interface Api {

        @POST("/sign/drawNotice")
        Single<ServiceResult<List<DrawNoticeInfo>>> drawNotice();

        @POST("/sign/rewardTotalNotice")
        Single<ServiceResult<List<RewardNoticeInfo>>> getRewardTotalNotice();

        @POST("/sign/rewardTodayNotice")
        Single<ServiceResult<List<RewardNoticeInfo>>> getRewardTodayNotice();

        /**
         * day and reward are sent as query strings exactly as getShareImage receives them.
         */
        @GET("/sign/getShareImage")
        Single<ServiceResult<String>> getShareImage(@Query("shareType") int shareType, @Query("day") String day, @Query("reward") String reward);

        /**
         * configId goes as a URL query parameter even though the request is a POST.
         */
        @POST("/sign/receiveTotalReward")
        Single<ServiceResult<ReceiveTotalRewardInfo>> receiveTotalReward(@Query("configId") long configId);

        /**
         * The Java parameter is named time, but it is sent under the query name signDay.
         */
        @GET("/sign/replenish/info")
        Single<ServiceResult<ReplenishSignInfo>> getReplenishSignInfo(@Query("signDay") int time);

        @POST("/sign/replenish")
        Single<ServiceResult<SignInfo>> replenishSign(@Query("signDay") int signDay);

        @POST("/sign/rewardAllNotice")
        Single<ServiceResult<SignAllRewardVoInfo>> rewardAllNotice();

        @POST("/sign/sign")
        @FormUrlEncoded
        Single<ServiceResult<SignInfo>> sign(@Field("deviceId") String deviceId);

        @POST("/sign/signDetail")
        Single<ServiceResult<SignDetailInfo>> signDetail();

        @POST("/sign/draw")
        Single<ServiceResult<SignDrawInfo>> signDraw();

        @POST("/sign/remind")
        Single<ServiceResult<Object>> signRemind();

        @POST("/sign/signShare")
        Single<ServiceResult<Object>> signShare(); /* 签到分享 */

        @GET("/user/invite/package")
        Single<ServiceResult<InvitePackageInfo>> queryInvitePackage();

        @GET("/user/new-user/package")
        Single<ServiceResult<List<ActivityPackAwardItemListInfo>>> queryNewUserPackage();

        @POST("/user/invite/receive-package")
        Single<ServiceResult<String>> receiveInvitePackage();

        @POST("/user/new-user/receive-package")
        Single<ServiceResult<String>> receiveNewUserPackage();

        @GET("/sign/insertSignRecord")
        Single<ServiceResult<SignInfo>> insertSignRecord(@Query("signDay") int signDay);
    }
}
