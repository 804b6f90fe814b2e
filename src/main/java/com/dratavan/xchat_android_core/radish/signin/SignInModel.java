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

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * A fresh Api proxy is created for every call; no state is kept between requests.
 */
public class SignInModel extends BaseModel implements ISignInModel {

    /**
     * Values for the shareType argument of getShareImage.
     */
    public static final int SHARE_TYPE_NORMAL = 1;
    public static final int SHARE_TYPE_REWARD = 2;
    public static final int SHARE_TYPE_DRAW_GOLD = 3;

    @Override
    public y<ServiceResult<SignInfo>> sign() {
        // The device id goes with each sign-in. SignInSuccessEvent is posted from the result
        // callback without checking the reply's success flag.
        return RxNet.create(Api.class)
                .sign(DeviceUtils.getUniqueId(BasicConfig.INSTANCE.getAppContext()))
                .a(RxHelper.handleSchedulers())
                .c(info -> EventBus.a().c(new SignInSuccessEvent()));
    }

    @Override
    public y<SignDetailInfo> signDetail() {
        return RxNet.create(Api.class)
                .signDetail()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<SignDrawInfo> signDraw() {
        return RxNet.create(Api.class)
                .signDraw()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<Boolean> signRemind() {
        return RxNet.create(Api.class)
                .signRemind()
                .a(new h<ServiceResult<Object>, ac<? extends Boolean>>() {
                    @Override
                    public ac<? extends Boolean> apply(ServiceResult<Object> objectServiceResult) throws Exception {
                        // A server-side failure becomes false, not an error, so callers cannot
                        // tell it apart from a declined reminder.
                        return y.a(objectServiceResult.isSuccess());
                    }
                })
                .a(RxHelper.handleSchAndExce());
    }

    @Override
    public y<List<DrawNoticeInfo>> drawNotice() {
        return RxNet.create(Api.class)
                .drawNotice()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<List<RewardNoticeInfo>> getRewardTotalNotice() {
        return RxNet.create(Api.class)
                .getRewardTotalNotice()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<List<RewardNoticeInfo>> getRewardTodayNotice() {
        return RxNet.create(Api.class)
                .getRewardTodayNotice()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<String> getShareImage(int shareType, String day, String reward) {
        return RxNet.create(Api.class)
                .getShareImage(shareType, day, reward)
                .a(new h<ServiceResult<String>, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(ServiceResult<String> shareV2VoInfoServiceResult) throws Exception {
                        // A non-success reply is turned into an error carrying a fixed message, so
                        // subscribers see it through their error path.
                        if (shareV2VoInfoServiceResult.isSuccess()) {
                            return y.a(shareV2VoInfoServiceResult.getData());
                        }
                        return y.a(new Throwable("分享连接获取失败"));
                    }
                })
                .a(RxHelper.handleSchAndExce());
    }

    @Override
    public y<ReceiveTotalRewardInfo> receiveTotalReward(long configId) {
        return RxNet.create(Api.class)
                .receiveTotalReward(configId)
                .a(RxHelper.handleCommon());
    }

    /**
     * 签到分享统计
     */
    @Override
    public void signShare() {
        // Statistics call: the reply is only logged, and nothing is returned to the caller.
        RxNet.create(Api.class)
                .signShare()
                .a(new h<ServiceResult<Object>, ac<?>>() {
                    @Override
                    public ac<?> apply(ServiceResult<Object> objectServiceResult) throws Exception {
                        if (objectServiceResult.isSuccess()){
                            Log.i("分享统计接口", "ok");
                        }else {
                            Log.i("分享统计接口", "Error");
                        }
                        return null;
                    }
                })
                .a(RxHelper.handleSchAndExce())
                .c();
    }

    @Override
    public y<ReplenishSignInfo> getReplenishSignInfo(int signDay) {
        return RxNet.create(Api.class)
                .getReplenishSignInfo(signDay)
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<SignInfo> replenishSign(int signDay) {
        return RxNet.create(Api.class)
                .replenishSign(signDay)
                .a(RxHelper.handleGoods())
                .a(RxHelper.handleCommon())
                .c(info -> {
                    // The replenish count from the reply is recorded, so repeat make-up sign-ins
                    // are told apart in statistics.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_RE_SIGN_SUCCESS, "补签成功, 区分第几次补签:" + info.getReplenishSignNum());
                });
    }

    @Override
    public y<SignAllRewardVoInfo> rewardAllNotice() {
        return RxNet.create(Api.class)
                .rewardAllNotice()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y receiveNewUserPackage() {
        return RxNet.create(Api.class)
                .receiveNewUserPackage()
                .a(RxHelper.handleCommon(new RxHelper.NullHandle<String>() {
                    @Override
                    public String createT() {
                        return "";
                    }
                }))
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y receiveInvitePackage() {
        return RxNet.create(Api.class)
                .receiveInvitePackage()
                .a(RxHelper.handleCommon(new RxHelper.NullHandle<String>() {
                    @Override
                    public String createT() {
                        return "";
                    }
                }))
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public y<InvitePackageInfo> queryInvitePackage() {
        return RxNet.create(Api.class)
                .queryInvitePackage()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<List<ActivityPackAwardItemListInfo>> queryNewUserPackage() {
        return RxNet.create(Api.class)
                .queryNewUserPackage()
                .a(RxHelper.handleCommon());
    }

    @Override
    public y<SignInfo> insertSignDay(int signDay){
        return null;
    }

    interface Api {

        @o(a = "/sign/drawNotice")
        y<ServiceResult<List<DrawNoticeInfo>>> drawNotice();

        @o(a = "/sign/rewardTotalNotice")
        y<ServiceResult<List<RewardNoticeInfo>>> getRewardTotalNotice();

        @o(a = "/sign/rewardTodayNotice")
        y<ServiceResult<List<RewardNoticeInfo>>> getRewardTodayNotice();

        @f(a = "/sign/getShareImage")
        y<ServiceResult<String>> getShareImage(@t(a = "shareType") int shareType, @t(a = "day") String day, @t(a = "reward") String reward);

        @o(a = "/sign/receiveTotalReward")
        y<ServiceResult<ReceiveTotalRewardInfo>> receiveTotalReward(@t(a = "configId") long configId);

        /**
         * The Java parameter is named time but is sent as the query field signDay.
         */
        @f(a = "/sign/replenish/info")
        y<ServiceResult<ReplenishSignInfo>> getReplenishSignInfo(@t(a = "signDay") int time);

        @o(a = "/sign/replenish")
        y<ServiceResult<SignInfo>> replenishSign(@t(a = "signDay") int signDay);

        @o(a = "/sign/rewardAllNotice")
        y<ServiceResult<SignAllRewardVoInfo>> rewardAllNotice();

        @o(a = "/sign/sign")
        @e
        y<ServiceResult<SignInfo>> sign(@c(a = "deviceId") String deviceId);

        @o(a = "/sign/signDetail")
        y<ServiceResult<SignDetailInfo>> signDetail();

        @o(a = "/sign/draw")
        y<ServiceResult<SignDrawInfo>> signDraw();

        @o(a = "/sign/remind")
        y<ServiceResult<Object>> signRemind();

        @o(a = "/sign/signShare")
        y<ServiceResult<Object>> signShare(); /* 签到分享 */

        @f(a = "/user/invite/package")
        y<ServiceResult<InvitePackageInfo>> queryInvitePackage();

        @f(a = "/user/new-user/package")
        y<ServiceResult<List<ActivityPackAwardItemListInfo>>> queryNewUserPackage();

        @o(a = "/user/invite/receive-package")
        y<ServiceResult<String>> receiveInvitePackage();

        @o(a = "/user/new-user/receive-package")
        y<ServiceResult<String>> receiveNewUserPackage();

        @f(a = "/sign/insertSignRecord")
        y<ServiceResult<SignInfo>> insertSignRecord(@t(a = "signDay") int signDay);
    }
}
