package com.dratavan.xchat_android_core.statistic;

import com.aliyun.sls.android.sdk.model.Log;

/**
 * Key-value log record for the Aliyun SDK, with append chaining PutContent calls.
 */
public class LogWrapper extends Log {

    LogWrapper(){

    }

    public LogWrapper append(String key, String value) {
        super.PutContent(key, value);
        return this;
    }

}
