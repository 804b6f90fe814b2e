/*
 * Exchanges gold or amethyst for black diamonds through two form-encoded POSTs. Each call unwraps
 * the server reply with RxHelper.handleBeanData. On success it stores the returned wallet as
 * PayModel's current wallet and posts UpdateWalletInfoEvent, so listeners that read the cached
 * wallet see the new balances. Access goes through a lazily created singleton.
 */
package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChangeModel extends BaseModel implements IChangeMode {

    public static ChangeModel get() {
        return ChangeModel.Helper.INSTANCE;
    }

    public interface Api {

        @FormUrlEncoded
        @POST("/blackDiamond/exchange/byGold")
        Single<ServiceResult<WalletInfo>> exChangeBlackDiamondByGold(
                @Field("num") double num);

        @FormUrlEncoded
        @POST("/blackDiamond/exchange/byAmethyst")
        Single<ServiceResult<WalletInfo>> exChangeBlackDiamondByAmethyst(
                @Field("num") double num);


    }


    @Override
    public Single<WalletInfo> exChangeBlackDiamondByGold(double num) {
        return RxNet.create(Api.class).exChangeBlackDiamondByGold(num)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(data -> {
                    PayModel.get().setCurrentWalletInfo(data);
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    @Override
    public Single<WalletInfo> exChangeBlackDiamondByAmethyst(double num) {
        return RxNet.create(Api.class).exChangeBlackDiamondByAmethyst(num)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(data -> {
                    PayModel.get().setCurrentWalletInfo(data);
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());
                });
    }

    /**
     * singleton holder
     */
    private static final class Helper {
        public static final ChangeModel INSTANCE = new ChangeModel();
    }

}
