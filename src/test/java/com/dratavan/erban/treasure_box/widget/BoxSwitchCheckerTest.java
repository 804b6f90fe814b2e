/*
 * Configures the network layer against the API stub server, then checks
 * BoxSwitchChecker.shouldHideBox after the current user is cleared. Set-up gives BasicConfig the
 * application context and builds RxNet with the stub's base URL and a ParamsInterceptor made from
 * an os=android map. It then calls Logins.runCallsInPlace. Teardown resets the global RxJava and
 * RxAndroid hooks.
 */
package com.dratavan.erban.treasure_box.widget;

import android.app.Application;

import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertTrue;

/**
 * The treasure box entry asks the server's start-up configuration (client/init) whether the box
 * is switched on and from which level; the logged-in user's level (user/get) decides, and with
 * nobody logged in the entry is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxSwitchCheckerTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        RxNet.init(app).setBaseUrl(ApiStubServer.url()).addInterceptor(new ParamsInterceptor(params)).build();
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        // Scheduler hooks are static, so they would otherwise carry over into later tests in the
        // same process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theBoxIsHiddenWhileNobodyIsLoggedIn() {
        // Sends a logout event straight to UserModel, so no user is current when the checker runs.
        UserModel.get().onLogoutEvent(new LogoutEvent());
        assertTrue(BoxSwitchChecker.shouldHideBox().blockingGet());
    }
}
