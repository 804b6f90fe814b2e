package com.dratavan.erban.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.evveza.im.WJSDK;
import com.netease.nim.uikit.api.NimUIKit;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.utils.interceptor.NetworkStateInterceptor;
import com.dratavan.erban.utils.interceptor.TicketInterceptor;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.interceptor.NoParamsInterceptor;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ChannelUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The Application: sets up what the screens and models expect before any of them runs — the app
 * context, the environment and the server address, the HTTP client, the IM SDK and the activity
 * tracking.
 */
public class XChatApplication extends Application {

    /** The IM SDK's app id, as the chat-room long link identifies the app. */
    private static final String IM_APP_ID = "erban";

    private static XChatApplication instance;

    public static XChatApplication instance() {
        return instance;
    }

    /** Debug build and debug environment (Env.isDebug). */
    public static boolean isDebug() {
        return Env.isDebug();
    }

    /** A debuggable build, whatever the environment. */
    public static boolean isRealDebug() {
        return Env.isRealDebug();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        BasicConfig.INSTANCE.setAppContext(this);
        BasicConfig.INSTANCE.setDebuggable(debuggable);
        BasicConfig.INSTANCE.setChannel(ChannelUtils.getChannel());

        Env.initEnv(debuggable ? "debug" : "release", debuggable);
        // The server is the one the host setting (UriProvider.API_URL_PROPERTY) names; by default
        // the API stand-in on this machine.
        String host = UriProvider.JAVA_WEB_URL;
        UriProvider.initUri(host, host, host);

        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("os", "android");
        commonParams.put("channel", BasicConfig.INSTANCE.getChannel());
        RxNet.init(this)
                .setBaseUrl(UriProvider.JAVA_WEB_URL)
                .setLogEnabled(debuggable)
                .addInterceptor(new ParamsInterceptor(commonParams))
                .addInterceptor(new NoParamsInterceptor())
                .addInterceptor(new TicketInterceptor())
                .addInterceptor(new NetworkStateInterceptor())
                .build();

        WJSDK.init(this, IM_APP_ID);
        NimUIKit.init(this);
        HallManager.getInstance().registerAttachment();

        registerActivityLifecycleCallbacks(new AppActivityCallbacks());
        ActivityEventHandler.getInstance().register();
    }

    @Override
    public void onTerminate() {
        ActivityEventHandler.getInstance().unregister();
        super.onTerminate();
    }
}
