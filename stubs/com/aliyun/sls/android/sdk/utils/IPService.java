// Stand-in for Aliyun SLS: looks up the device's public IP; there is no network here, so no answer is sent.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;

public class IPService {

    /** what of the message that would carry the IP */
    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;

    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(String url, Handler handler) {
    }
}
