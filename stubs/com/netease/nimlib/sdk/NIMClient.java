// Stand-in for the NetEase IM SDK's NIMClient: the entry to the services of the in-process IM.
package com.netease.nimlib.sdk;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.util.api.RequestResult;

public class NIMClient {

    public static <T> T getService(Class<T> clazz) {
        return LocalIm.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return LocalIm.get().status();
    }

    /** Waits for the call's result and returns it with its code (the stand-in's calls end at once). */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        final RequestResult<T> result = new RequestResult<>(ResponseCode.RES_EXCEPTION, null, null);
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T param) {
                result.code = ResponseCode.RES_SUCCESS;
                result.data = param;
            }

            @Override
            public void onFailed(int code) {
                result.code = code;
            }

            @Override
            public void onException(Throwable exception) {
                result.exception = exception;
            }
        });
        return result;
    }

    public static void toggleNotification(boolean on) {
        LocalIm.get().notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        LocalIm.get().notificationConfig = config;
    }
}
