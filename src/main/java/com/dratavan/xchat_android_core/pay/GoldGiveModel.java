package com.dratavan.xchat_android_core.pay;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.y;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public class GoldGiveModel extends BaseModel implements IGoldGiveModel {

    @Override
    public y<List<GiveInfo>> getGiveItemList() {
        // An ArrayList constructor is handed to handleCommon for the list result; giveGold passes
        // none.
        return RxNet.create(Api.class)
                .apiGoldSendList()
                .a(RxHelper.handleCommon(ArrayList<GiveInfo>::new));
    }

    @Override
    public y<Integer> giveGold(long targetUid, int goldNum, String paymentPwd) {
        // All three values, including the payment password, go out as query parameters.
        return RxNet.create(Api.class).apiGoldSend(targetUid, goldNum, paymentPwd)
                .a(RxHelper.handleCommon())
                .c(integer -> {
                    // The event carries the server's integer, then the wallet is requested again
                    // to update balances.
                    EventBus.a().c(new SendGoldSuccessEvent(integer));
                    PayModel.get().getWalletInfo().c();
                });
    }


    private interface Api {

        @f(a = "gold/sendList")
        y<ServiceResult<List<GiveInfo>>> apiGoldSendList();

        @o(a = "gold/send")
        y<ServiceResult<Integer>> apiGoldSend(@t(a = "targetUid") long targetUid, @t(a = "goldNum") int goldNum, @t(a = "paymentPwd") String paymentPwd);
    }

}
