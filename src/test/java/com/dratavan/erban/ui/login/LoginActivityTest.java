/*
 * Tests password login against the stub API, which this class starts before all tests and stops
 * after them. Calls run in place before each test. loginWith builds a login screen, records its
 * controller, types the phone and password, taps login and idles the main looper, so the outcome
 * is ready when it returns. After each test, every recorded screen is destroyed and the Rx hooks
 * are reset.
 */
package com.dratavan.erban.ui.login;

import android.os.Looper;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login: a registered phone and its password sign the user in; a wrong password leaves
 * the user signed out and says why.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Screens left alive would stay the app's top screen, which it keeps from opening twice. */
    private static final List<ActivityController<LoginActivity>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiStubServer.stop();
    }

    @Before
    public void runOnThisThread() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        for (ActivityController<LoginActivity> controller : started) {
            controller.destroy();
        }
        // The list is static, so it must be emptied, or the next test would destroy these screens
        // a second time.
        started.clear();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void register(String phone, String password) {
        AuthModel.get().requestSMSCode(phone, 1).blockingGet();
        AuthModel.get().register(phone, ApiStubServer.smsCode(phone), "", password, "", "").blockingGet();
    }

    private static LoginActivity loginWith(String phone, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        started.add(controller);
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Runs the login's posted work, so the toast, the finish and the stored uid are all in
        // place when the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void phoneAndPasswordSignInAndCloseTheScreen() {
        // a user with a complete profile (nick and avatar), signed out
        UserInfo profile = new UserInfo();
        // The uid comes from a password login, so the profile update below applies to that
        // logged-in user.
        profile.setUid(Logins.passwordLogin("13900000001", "abc12345"));
        profile.setNick("小明");
        profile.setAvatar("http://127.0.0.1/avatar.png");
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
        // Logs out after the profile is stored, so the login screen starts signed out, as the
        // uid-0 check confirms.
        AuthModel.get().logout().blockingGet();
        assertEquals(0, AuthModel.get().getCurrentUid());

        LoginActivity activity = loginWith("13900000001", "abc12345");

        assertTrue(AuthModel.get().getCurrentUid() > 0);
        // The cached user's nick shows that the profile was fetched on login, not just the uid.
        assertEquals("小明", UserModel.get().getCacheLoginUserInfo().getNick());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        register("13900000002", "abc12345");
        LoginActivity activity = loginWith("13900000002", "wrong999");
        // The refusal appears as this toast, and the screen stays open.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
