package com.dratavan.xchat_android_core.utils;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed request (thrown by blockingGet) into the text shown to the user.
 */
public class OldHttpErrorHandleUtil {

    public static String handle(Throwable throwable) {
        Throwable cause = throwable;
        // blockingGet wraps checked exceptions in a RuntimeException
        if (cause instanceof RuntimeException && cause.getCause() != null) {
            cause = cause.getCause();
        }
        if (cause instanceof HttpException) {
            return "服务器异常(" + ((HttpException) cause).code() + ")，请稍后重试";
        }
        if (cause instanceof IOException) {
            return "网络异常，请检查你的网络";
        }
        return cause.getMessage() != null ? cause.getMessage() : "请求失败，请稍后重试";
    }
}
