package com.dratavan.xchat_android_core.statistic;

import com.aliyun.sls.android.sdk.a.a;

public class LogWrapper extends a {

    LogWrapper(){

    }

    /**
     * Chainable form of PutContent, so several fields can be added in one expression.
     */
    public LogWrapper append(String key, String value) {
        super.PutContent(key, value);
        return this;
    }

}
