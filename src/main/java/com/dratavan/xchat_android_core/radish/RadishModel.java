/*
 * Keeps one process-wide cached radish wallet and serves radish bill records from the server.
 * updateRadishWallet fetches the wallet, stores the reply in the field and posts
 * RadishWalletInfoUpdateEvent. That fetch runs on every LoginEvent and also the first time
 * getRadishWalletInfo finds no cache. minusRadish edits the cached amount in place and posts the
 * same event, so listeners re-read getRadishWalletInfo after either change.
 */
package com.dratavan.xchat_android_core.radish;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RadishModel extends BaseModel implements IRadishModel {

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first call to get(), so no locking is
     * needed.
     */
    private static final class Helper {
        public static final RadishModel INSTANCE = new RadishModel();
    }
    private RadishWalletInfo radishWalletInfo;

    public static RadishModel get() {
        return Helper.INSTANCE;
    }

    private RadishModel() {
        // Registration happens once, when the singleton is built, so onLoginEvent receives each
        // later LoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public Single<RadishRecordResult> getRadishRecord(int page, int pageSize, long startTime, int flowType) {
        return RxNet.create(Api.class).getRadishRecord(page, pageSize, startTime, flowType)
                .flatMap(new Function<ServiceResult<JsonElement>, SingleSource<RadishRecordResult>>() {
                    @Override
                    public SingleSource<RadishRecordResult> apply(ServiceResult<JsonElement> jsonElementServiceResult) throws Exception {
                        // The whole ServiceResult envelope, not just its data, is re-serialized
                        // and parsed, so RadishRecordResult must mirror the envelope's JSON
                        // fields.
                        String json = new Gson().toJson(jsonElementServiceResult);
                        RadishRecordResult radishRecordResult = new Gson().fromJson(json, RadishRecordResult.class);
                        return Single.just(radishRecordResult);
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<RadishWalletInfo> updateRadishWallet() {
        return RxNet.create(Api.class).getWallet("1")
                .compose(RxHelper.handleCommon())
                .doOnSuccess(walletInfo -> {
                    // Replaces the cached object rather than copying into it, so a reference taken
                    // earlier from getRadishWalletInfo keeps its old values.
                    this.radishWalletInfo = walletInfo;
                    EventBus.getDefault().post(new RadishWalletInfoUpdateEvent());
                });
    }

    @Override
    public RadishWalletInfo getRadishWalletInfo() {
        // With no cache, returns a blank wallet (amount 0) at once and starts a fetch whose result
        // arrives later, signalled by RadishWalletInfoUpdateEvent.
        if(radishWalletInfo == null){
            radishWalletInfo = new RadishWalletInfo();
            updateRadishWallet().subscribe();
        }
        return radishWalletInfo;
    }

    @Override
    public void minusRadish(int number) {
        if(radishWalletInfo == null)
            return;

        // Local adjustment only, floored at zero: amount 5 minus 8 gives -3, stored as 0, and a
        // negative number raises the amount; before any wallet is cached nothing changes and no
        // event is posted.
        long result = radishWalletInfo.getAmount() - number;
        if (result < 0)
            result = 0;
        radishWalletInfo.setAmount(result);
        EventBus.getDefault().post(new RadishWalletInfoUpdateEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateRadishWallet().subscribe();
    }

    interface Api {

        @GET("radish/bill/record/get")
        Single<ServiceResult<JsonElement>> getRadishRecord(
                @Query("page") int page,
                @Query("pageSize") int pageSize,
                @Query("date") long startTime,
                @Query("type") int type
        );

        /**
         * The leading slash makes Retrofit resolve this path from the host root, while the record
         * path above resolves against the base URL's path.
         */
        @GET("/wallet/get")
        Single<ServiceResult<RadishWalletInfo>> getWallet(
                @Query("currencyType") String currencyType
        );
    }
}
