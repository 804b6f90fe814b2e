/*
 * Before each test, sets the app context, initialises WJSDK, and builds RxNet on ApiStubServer's
 * url with a ParamsInterceptor made from an os=android map. Computation-scheduled Rx work is moved
 * onto the trampoline scheduler, so blockingGet calls finish on the test thread. Both tests log in
 * with the same phone and password through Logins.passwordLogin. The second test then logs out,
 * tries a wrong password directly through AuthModel.login and checks the refusal message and the
 * emptied ticket.
 */
package com.dratavan.xchat_android_core.auth;

import android.app.Application;

import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.evveza.im.WJSDK;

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
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Phone-and-password login through AuthModel against the API stand-in: the password goes out
 * DES-encoded (as at sign-up), the ticket comes back and the user's info can then be fetched; a
 * wrong password is refused and leaves no ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthModelLoginTest {
    /**
     * Both tests share this phone, so whichever runs first creates the account and the other logs
     * into it.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "secret123";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        WJSDK.init(app, "test-app");
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        RxNet.init(app).setBaseUrl(ApiStubServer.url()).addInterceptor(new ParamsInterceptor(params)).build();
        Logins.runCallsInPlace();
        // The trampoline scheduler runs computation work in place on the calling thread instead of
        // on a pool thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Resetting both plugin sets keeps the scheduler overrides from reaching other test
        // classes run in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void loginGetsTicketAndUserInfo() {
        // signs up (the first time) and logs in
        long uid = Logins.passwordLogin(PHONE, PASSWORD);

        assertTrue(uid > 0);
        assertFalse(AuthModel.get().getTicket().isEmpty());
        UserInfo userInfo = UserModel.get().getUserInfoFromServer(uid).blockingGet();
        assertEquals(uid, userInfo.getUid());
    }

    @Test
    public void wrongPasswordIsRefused() {
        Logins.passwordLogin(PHONE, PASSWORD);
        AuthModel.get().logout().blockingGet();
        try {
            // login gets null for its last two arguments. A RuntimeException from the failed call
            // reaches the catch below.
            AuthModel.get().login(PHONE, "not-the-password", null, null).blockingGet();
            fail("logged in with a wrong password");
        } catch (RuntimeException expected) {
            assertEquals("账号或密码错误", rootMessage(expected));
        }
        assertEquals("", AuthModel.get().getTicket());
    }

    private static String rootMessage(Throwable t) {
        // Follows getCause to the innermost throwable. The self-cause check stops the loop on a
        // throwable that names itself as its cause.
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t.getMessage();
    }
}
