/*
 * Singleton that talks to the lucky bag HTTP endpoints through a Retrofit interface built by
 * RxNet, and turns each ServiceResult into a Single carrying either data or a specific exception.
 * getLuckybagList unwraps the gift list from the response. sendLuckybag posts a send request,
 * updates the cached wallet balance from the returned amount and notifies listeners through
 * EventBus. When GiftModel has a send-gift interceptor, the send request runs only after the
 * interceptor's Single emits.
 */
package com.dratavan.xchat_android_core.luckybag;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.luckybag.bean.LuckbagVo;
import com.dratavan.xchat_android_core.luckybag.bean.LuckybagSendVo;
import com.dratavan.xchat_android_core.luckybag.exception.LuckyBagDiableStatuException;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.FreezeException;
import com.dratavan.xchat_android_core.utils.net.GoldBeansNotEnough;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LuckybagModel extends BaseModel implements ILuckybagModel {

    private volatile static LuckybagModel model;

    private LuckybagModel() {
    }

    /**
     * Double-checked locking: the volatile field makes an instance created by one thread visible
     * to others once the outer null check passes.
     */
    public static LuckybagModel get() {
        if (model == null) {
            synchronized (LuckybagModel.class) {
                if (model == null) {
                    model = new LuckybagModel();
                }
            }
        }
        return model;
    }

    @Override
    public Single<List<GiftInfo>> getLuckybagList() {
        return RxNet.create(Api.class)
                .getLuckybagList()
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult<LuckbagVo>, Single<List<GiftInfo>>>) result -> {
                    // A null result maps to a generic failure, so subscribers get onError instead
                    // of a null value.
                    if (result == null) {
                        return Single.error(new Throwable("获取福袋列表失败,未知错误"));
                    }
                    // Success requires both the flag and a non-null body. A successful response
                    // with no data gets its own error message, and any other failure reports the
                    // server code.
                    if (result.isSuccess() && result.getData() != null) {
                        return Single.just(result.getData().getGift());
                    } else if (result.isSuccess() && result.getData() == null) {
                        return Single.error(new Throwable("获取福袋列表失败,返回数据为空"));
                    } else {
                        return Single.error(new Throwable("获取福袋列表失败,错误码:" + result.getCode()));
                    }
                });
    }


    @Override
    public Single<Boolean> sendLuckybag(long[] targetUids, long roomUid, long luckybagId, int luckybagNum) {
        // The uids travel as one joined string in the targetUids query parameter.
        String bodyUids = StringUtil.joinTargetUidsToString(targetUids);
        // The request is only assembled here; nothing is sent until the returned Single is
        // subscribed.
        Single<Boolean> sendLuckybage = RxNet.create(Api.class)
                .sendLuckybag(bodyUids, roomUid, luckybagId, luckybagNum)
                .compose(new Transformer<>()).flatMap(new Function<ServiceResult<LuckybagSendVo>, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(
                            ServiceResult<LuckybagSendVo> result) throws Exception {
                        if (result == null) {
                            return Single.error(new Throwable("赠送福袋失败,未知错误"));
                        }
                        if (result.isSuccess() && result.getData() != null) {
                            // A negative amount skips the wallet update, so only a non-negative
                            // value overwrites the cached black diamond count before
                            // UpdateWalletInfoEvent is posted.
                            if (result.getData().getAmount() >= 0) {
                                PayModel.get().getCurrentWalletInfo().setBlackDiamondNum(result.getData().getAmount());
                                EventBus.getDefault().post(new UpdateWalletInfoEvent());
                            }
                            return Single.just(true);
                        } else if (result.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else if (result.getCode() == 402) {
                            return Single.error(new FreezeException(result.getMessage()));
                        } else if (result.getCode() == 10000) {
                            return Single.error(new GoldBeansNotEnough(result.getMessage()));
                        } else if (result.getCode() == 8407) {
                            //已下架
                            return Single.error(new LuckyBagDiableStatuException("该福袋已下架"));
                        }
                        // Other failures prefer the server message and fall back to the code only
                        // when the message is empty.
                        if (!TextUtils.isEmptyText(result.getMessage())) {
                            return Single.error(new Throwable(result.getMessage()));
                        } else {
                            return Single.error(new Throwable("赠送福袋失败,错误码:" + result.getCode()));
                        }
                    }
                });
        // With an interceptor present, its Single runs first and its emitted value is ignored. The
        // send starts only after it succeeds, and an error from it skips the send.
        if (GiftModel.get().getSendGiftIntercept() != null)
            return GiftModel.get()
                    .getSendGiftIntercept()
                    .intercept()
                    .flatMap((Function<Object, Single<Boolean>>) o -> sendLuckybage);
        else
            return sendLuckybage;
    }


    /**
     * Retrofit service; both calls pass their arguments as query parameters, including the POST.
     */
    private interface Api {
        // 可用福袋列表
        @GET("/luckybag/all/list")
        Single<ServiceResult<LuckbagVo>> getLuckybagList();

        // 发送福袋
        @POST("/luckybag/sendLuckyBagToWholeMicro")
        Single<ServiceResult<LuckybagSendVo>> sendLuckybag(
                @Query("targetUids") String targetUids,
                @Query("roomUid") long roomUid,
                @Query("luckybagId") long luckybagId,
                @Query("luckybagNum") int luckybagNum);
    }
}
