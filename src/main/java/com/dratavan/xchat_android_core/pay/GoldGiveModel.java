/*
 * Loads the list of gold gift options and sends gold to another user. A successful send posts
 * SendGoldSuccessEvent with the server's integer result and then starts a fresh wallet fetch
 * through PayModel.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GoldGiveModel extends BaseModel implements IGoldGiveModel {

    @Override
    public Single<List<GiveInfo>> getGiveItemList() {
        return RxNet.create(Api.class)
                .apiGoldSendList()
                .compose(RxHelper.handleCommon(ArrayList<GiveInfo>::new));
    }

    @Override
    public Single<Integer> giveGold(long targetUid, int goldNum, String paymentPwd) {
        return RxNet.create(Api.class).apiGoldSend(targetUid, goldNum, paymentPwd)
                .compose(RxHelper.handleCommon())
                .doOnSuccess(integer -> {
                    EventBus.getDefault().post(new SendGoldSuccessEvent(integer));
                    // The wallet refresh is fire-and-forget: the Single returned by giveGold
                    // succeeds without waiting for the wallet reply.
                    PayModel.get().getWalletInfo().subscribe();
                });
    }


    private interface Api {

        @GET("gold/sendList")
        Single<ServiceResult<List<GiveInfo>>> apiGoldSendList();

        @POST("gold/send")
        Single<ServiceResult<Integer>> apiGoldSend(@Query("targetUid") long targetUid, @Query("goldNum") int goldNum, @Query("paymentPwd") String paymentPwd);
    }

}
