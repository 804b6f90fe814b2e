/*
 * Keeps one process-wide flag saying whether the app is in app-market review. The flag starts true
 * when the build channel equals an entry in the review list. Each LoginEvent reloads it from the
 * server's version config, and after a successful reload a MarketVerifyUpdateEvent is posted so
 * listeners can read the new value. The field is volatile, so a write made on the main thread
 * inside the Rx chain is visible to reads on any thread.
 */
package com.dratavan.xchat_android_core.market_verify;

import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.LoginTipsInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.market_verify.bean.VersionConfig;
import com.dratavan.xchat_android_core.market_verify.event.MarketVerifyUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ChannelUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.GET;

public class MarketVerifyModel extends BaseModel implements IMarketVerifyModel {
    /**
     * Channel names that turn the flag on at construction; matching uses equals, so it is exact
     * and case-sensitive.
     */
    private final String[] reviewMarkets = {"oppo"};
    /**
     * 判定是否有开关或者应用市场审核标示
     */
    private volatile boolean isMarketChecking = false;

    private MarketVerifyModel() {
        // The holder creates only one instance, so this registration happens once per process.
        EventBus.getDefault().register(this);
        // If the channel is null, equals never matches and the flag stays false.
        String channel = ChannelUtils.getChannel();
        for (String reviewMarket : reviewMarkets) {
            if (reviewMarket.equals(channel)) {
                setMarketChecking(true);
                break;
            }
        }

    }

    private interface Api {
        @GET("/version/get")
        Single<ServiceResult<VersionConfig>> loadVersionConfig();

        @GET("/version/get/tips")
        Single<ServiceResult<LoginTipsInfo>> loadLoginTip();
    }

    /**
     * Initialization-on-demand holder: the JVM builds the instance thread-safely on the first call
     * to get().
     */
    private static final class InstanceHolder {
        private static final IMarketVerifyModel instance = new MarketVerifyModel();
    }

    public static IMarketVerifyModel get() {
        return InstanceHolder.instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // The disposable and errors are ignored, and no update event is posted on error. A
        // server-reported failure has already cleared the flag in the chain; a failed request
        // leaves it unchanged.
        loadVersionConfigFromServer().subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                EventBus.getDefault().post(new MarketVerifyUpdateEvent());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void setMarketChecking(boolean isMarketChecking) {
        this.isMarketChecking = isMarketChecking;
    }

    @Override
    public boolean isMarketChecking() {
        return this.isMarketChecking;
    }


    @Override
    public Single<Boolean> loadVersionConfigFromServer() {
        // The request runs on the IO scheduler and the flatMap runs on the main thread, so the
        // flag is always written there.
        return RxNet.create(Api.class).loadVersionConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(serviceResult -> {
                    if (serviceResult.isSuccess()) {
                        //当前正在审核
                        if (serviceResult.getData() != null && serviceResult.getData().getStatus() == 2) {
                            isMarketChecking = true;
                        } else {
                            isMarketChecking = false;
                        }
                        return Single.just(isMarketChecking);
                    } else {
                        // A non-success result clears the flag before passing the server message
                        // on as an error.
                        isMarketChecking = false;
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    }
                });
    }


    /**
     * Threading and unwrapping are delegated to RxHelper transformers here, and this call never
     * touches the review flag.
     */
    @Override
    public Single<LoginTipsInfo> loadLoginTip() {
        return RxNet.create(Api.class).loadLoginTip()
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleBeanData());
    }

}
