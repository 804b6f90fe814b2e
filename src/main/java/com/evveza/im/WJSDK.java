/*
 * Static entry point of the SDK. init keeps the application context and sets up logging in every
 * process. Only in the main process does it also start the remote service proxy, activity
 * lifecycle tracking, and the business services. isInitialized is set at the end of init in any
 * process, and getService refuses calls before that. setServiceProfile must come before init, and
 * it only takes effect in the process named "remote".
 */
package com.evveza.im;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.evveza.im.business.ServiceManager;
import com.evveza.im.business.ServiceRegistry;
import com.evveza.im.business.Service;
import com.evveza.im.business.auth.AuthService;
import com.evveza.im.business.auth.AuthServiceObserve;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.message.MsgService;
import com.evveza.im.business.message.MsgServiceObserve;
import com.evveza.im.business.statistic.StatisticService;
import com.evveza.im.business.status.ConnectObserveService;
import com.evveza.im.lifecycle.ActivityLifecycleManager;
import com.evveza.im.log.LogManager;
import com.evveza.im.process.ProcessUtils;
import com.evveza.im.service.IServiceProfile;
import com.evveza.im.service.RemoteServiceProxy;
import com.evveza.im.service.ServiceProfileManager;

public class WJSDK {

    // 包含SDK库的上下文环境
    private static Context appContext;

    // 是否已经初始化
    private static boolean isInitialized = false;

    // 刷新日志
    public static void flushLog() {
        LogManager.getInstance().flushLog();
    }

    public static String getSDKVersion() {
        // The version string is fixed here.
        return "1.0.48-SNAPSHOT";
    }

    public static <T extends Service> T getService(Class<T> serviceClass) {
        // In a process other than the main one, the flag is set but no services are registered, so
        // ServiceManager returns null instead of throwing.
        if (!isInitialized) {
            throw new RuntimeException("not initialized yet!!");
        }
        return ServiceManager.getService(serviceClass);
    }

    public static void init(Context context, String appId) {
        // The static field holds the process-wide context rather than the one passed in.
        appContext = context.getApplicationContext();
        LogManager.getInstance().init(context, appId);

        if (ProcessUtils.isMainProcess(context)) {
            // 初始化Service服务
            RemoteServiceProxy.getInstance().init(context, context.getMainLooper(), appId, null);
            ActivityLifecycleManager.getInstance().register(context);
            initBusinessService();
        }
        isInitialized = true;
    }

    private static void initBusinessService() {
        // Registration must come before the getService calls below, or each of them returns null.
        ServiceRegistry.registerAll();
        // Each getService call creates and caches the service now, so the constructors register
        // their listeners at startup. AuthServiceImpl's constructor already creates
        // AuthServiceObserve, so the call at 180 returns the cached one.
        ServiceManager.getService(ConnectObserveService.class);
        ServiceManager.getService(StatisticService.class).enableReport();
        ServiceManager.getService(AuthService.class);
        ServiceManager.getService(AuthServiceObserve.class);

        ServiceManager.getService(MsgService.class);
        ServiceManager.getService(MsgServiceObserve.class);


        ServiceManager.getService(ChatRoomService.class);
        ServiceManager.getService(ChatRoomServiceObserver.class);

    }

    public static void onDestroy() {
        // isInitialized is not cleared here, so getService still works after this call.
        appContext = null;
        Log.appenderClose();
    }

    // 修改SDK日志存放的主目录
    public static void setMediaLogDir(String dir) {
        LogManager.getInstance().setBaseDir(dir);
    }

    public static void setMediaAppId(String appId) {
        LogManager.getInstance().setMediaDir(appId);
    }

    public static void setServiceProfile(Context context, IServiceProfile profile) {
        if (isInitialized) {
            throw new RuntimeException("SDK is initialized！");
        }
        if (ProcessUtils.isNamedProcess(context, "remote")) {
            ServiceProfileManager.getInstance().setProfile(profile);
        }
    }
}
