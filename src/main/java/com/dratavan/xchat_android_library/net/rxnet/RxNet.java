/*
 * Process-wide entry point for the network client. init stores the context, creates the singleton
 * and returns its builder. The caller then configures the builder and calls build(). After that,
 * create and getClient read the built client from the static builder.
 */
package com.dratavan.xchat_android_library.net.rxnet;

import android.content.Context;

import com.dratavan.xchat_android_library.net.rxnet.client.NetClient;
import com.dratavan.xchat_android_library.utils.Preconditions;

import okhttp3.OkHttpClient;

public final class RxNet {

    /**
     * Runs once, so only the context stored before the first getInstance call reaches the builder.
     */
    private RxNet() {
        builder = new NetClient.NetClientBuilder();
        builder.setContext(appContext);
    }

    private static RxNet instance;

    public static RxNet getInstance() {

        if (null == instance) {
            synchronized (RxNet.class) {
                if (null == instance) {
                    instance = new RxNet();
                }
            }
        }

        return instance;

    }

    private static NetClient.NetClientBuilder builder;
    private static Context appContext;

    /**
     * build() must be called on the returned builder before create or getClient, or
     * builder.getClient() returns null.
     */
    public static NetClient.NetClientBuilder init(Context context) {
        appContext = context;
        getInstance();
        return builder;
    }

    public static <T> T create(Class<T> service) {
        checkInitialized();
        return builder.getClient().getRetrofit().create(service);
    }

    private static void checkInitialized() {
        // The message tells the caller to call RxNet.init() first.
        Preconditions.checkNotNull(instance, "请在项目中先调用RxNet.init()方法初始化!!!");
    }

    public static OkHttpClient getClient(){
        return builder.getClient().getClient();
    }
}
