package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.y;

import org.greenrobot.eventbus.EventBus;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

public class ChangeModel extends BaseModel implements IChangeMode {

    /**
     * Shares one instance through the holder class below.
     */
    public static ChangeModel get() {
        return ChangeModel.Helper.INSTANCE;
    }

    public interface Api {

        @e
        @o(a = "/blackDiamond/exchange/byGold")
        y<ServiceResult<WalletInfo>> exChangeBlackDiamondByGold(
                @c(a = "num") double num);

        @e
        @o(a = "/blackDiamond/exchange/byAmethyst")
        y<ServiceResult<WalletInfo>> exChangeBlackDiamondByAmethyst(
                @c(a = "num") double num);


    }


    /**
     * Both exchange methods share the same success path: cache, then notify.
     */
    @Override
    public y<WalletInfo> exChangeBlackDiamondByGold(double num) {
        return RxNet.create(Api.class).exChangeBlackDiamondByGold(num)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                .c(data -> {
                    // The cache is set before the event is posted, so subscribers reading
                    // getCurrentWalletInfo see the new balance.
                    PayModel.get().setCurrentWalletInfo(data);
                    EventBus.a().c(new UpdateWalletInfoEvent());
                });
    }

    @Override
    public y<WalletInfo> exChangeBlackDiamondByAmethyst(double num) {
        // Same as the gold exchange, only the endpoint differs.
        return RxNet.create(Api.class).exChangeBlackDiamondByAmethyst(num)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                .c(data -> {
                    PayModel.get().setCurrentWalletInfo(data);
                    EventBus.a().c(new UpdateWalletInfoEvent());
                });
    }

    /**
     * singleton holder
     */
    private static final class Helper {
        public static final ChangeModel INSTANCE = new ChangeModel();
    }

}
