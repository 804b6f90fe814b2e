/*
 * Contract for a model that holds an app-market review flag: callers can set or read it, load it
 * from the server as an RxJava Single, and fetch login tips.
 */
package com.dratavan.xchat_android_core.market_verify;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.LoginTipsInfo;

import io.reactivex.Single;

public interface IMarketVerifyModel extends IModel {
    void setMarketChecking(boolean isMarketChecking);

    boolean isMarketChecking();

    Single<Boolean> loadVersionConfigFromServer();

    Single<LoginTipsInfo> loadLoginTip();
}
