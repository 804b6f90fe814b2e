package com.dratavan.erban.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.evveza.im.WJSDK;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.utils.interceptor.NetworkStateInterceptor;
import com.dratavan.erban.utils.interceptor.TicketInterceptor;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.interceptor.NoParamsInterceptor;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringRelationshipMissionEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.event.ChargeCustomNotificationEvent;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.AppInfoUtil;
import com.dratavan.xchat_android_library.utils.VersionUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

/**
 * The Application: sets up what the screens and models expect before any of them runs — the app
 * context, the environment and the server address, the HTTP client, the IM SDK and the activity
 * tracking.
 */
public class XChatApplication extends Application {

    /** The IM SDK's app id, as the chat-room long link identifies the app. */
    private static final String IM_APP_ID = "erban";

    private static XChatApplication instance;

    private final Observer<CustomNotification> customNotificationObserver = this::onCustomNotification;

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
        BasicConfig.INSTANCE.setChannel(readChannel());
        // An error that reaches no onError (a subscribe() without one) is logged, not thrown at the thread.
        RxJavaPlugins.setErrorHandler(throwable -> Log.e("XChatApplication", "undelivered error", throwable));

        Env.initEnv(debuggable ? "debug" : "release", debuggable);
        // The server is the one the host setting (UriProvider.API_URL_PROPERTY) names; by default
        // the API stand-in on this machine.
        String host = UriProvider.JAVA_WEB_URL;
        UriProvider.initUri(host, host, host);

        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("os", "android");
        commonParams.put("channel", BasicConfig.INSTANCE.getChannel());
        commonParams.put("appVersion", VersionUtil.getVersionName(this));
        commonParams.put("appVersionCode", String.valueOf(AppInfoUtil.getVersionCode(this)));
        RxNet.init(this)
                .setBaseUrl(UriProvider.JAVA_WEB_URL)
                .setLogEnabled(debuggable)
                .addInterceptor(new ParamsInterceptor(commonParams))
                .addInterceptor(new NoParamsInterceptor())
                .addInterceptor(new TicketInterceptor())
                .addInterceptor(new NetworkStateInterceptor())
                .build();

        // the database the game invitations and local songs are kept in (ImGameMode, PlayerDbModel)
        Realm.init(this);
        // the context OkDownload builds itself on (DownloadModel), which its provider would otherwise set
        OkDownloadProvider.context = this;

        WJSDK.init(this, IM_APP_ID);
        NimUIKit.init(this);
        IMMessageManager.get().init();
        // registers the room message, kick-out and online-status observers (delivered on the main thread)
        IMNetEaseManager.get();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
        HallManager.getInstance().registerAttachment();
        // enters the public chat hall on the first LoadLoginUserInfoEvent
        PublicChatHallModel.get();
        // turns the mentoring notifications into the P2P messages they stand for
        MentoringRelationshipModel.get();
        // loads the wallet on each LoginEvent
        PayModel.get();

        registerActivityLifecycleCallbacks(new AppActivityCallbacks());
        ActivityEventHandler.getInstance().register();
    }

    /** The channel the package was built for: the manifest's UMENG_CHANNEL, which analytics reads too. */
    private String readChannel() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The server's custom notifications (not kept as messages) as the events their receivers
     * listen for: the wallet (first 5), mentoring missions (34), teen mode's time limit (48/481).
     */
    private void onCustomNotification(CustomNotification notification) {
        JSONObject object = null;
        try {
            object = JSON.parseObject(notification.getContent());
        } catch (Exception ignored) {
        }
        if (object == null) {
            return;
        }
        int first = object.getIntValue("first");
        if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ACCOUNT) {
            EventBus.getDefault().post(new ChargeCustomNotificationEvent().setAttachment(object));
        } else if (first == CustomAttachment.CUSTOM_MSG_MENTORING_RELATIONSHIP) {
            CustomAttachment attachment = (CustomAttachment) new CustomAttachParser().parse(notification.getContent());
            EventBus.getDefault().post(new MentoringRelationshipMissionEvent().setCustomAttachment(attachment));
        } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_PM_ROOM_LIMIT
                && object.getIntValue("second") == CustomAttachment.CUSTOM_MSG_SUB_PM_ROOM_LIMIT_TIME) {
            EventBus.getDefault().post(new ImPushMsgPmLimitTimeEvent(object.getString("data")));
        }
    }

    @Override
    public void onTerminate() {
        ActivityEventHandler.getInstance().unregister();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        super.onTerminate();
    }
}
