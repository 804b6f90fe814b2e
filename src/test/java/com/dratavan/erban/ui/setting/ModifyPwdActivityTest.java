/*
 * Signs in with a password and walks from the settings screen to the password screen through its
 * real click. It then fills the three fields and commits. Finally it proves the change on the
 * server by logging out and trying both passwords.
 */
package com.dratavan.erban.ui.setting;

import android.content.Intent;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.SuperEditText;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Settings → login password: the old password and the new one twice change the password on the
 * server, so only the new one logs in afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {
    private static final String PHONE = "13800000786";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void newPasswordReplacesTheOldOne() {
        // Signs in with "abc123", the same password the form is given as the current one below.
        Logins.passwordLogin(PHONE, "abc123");
        // Reloads the signed-in user so the screens that read the cached profile have it.
        UserModel.get().updateCurrentUserInfo().blockingGet();

        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.rly_login_pwd).performClick();
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        // The click must start ModifyPwdActivity itself; the started intent, with its extras, is
        // then used to build that screen.
        assertEquals(ModifyPwdActivity.class.getName(), started.getComponent().getClassName());
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, started).setup().get();
        ((SuperEditText) modify.findViewById(R.id.ed_current_pwd)).getEditText().setText("abc123");
        ((SuperEditText) modify.findViewById(R.id.ed_pwd)).getEditText().setText("xyz789");
        ((SuperEditText) modify.findViewById(R.id.ed_sure_pwd)).getEditText().setText("xyz789");
        // The commit is followed by an idle so its posted work runs; the screen finishing is taken
        // as the sign that the change went through.
        modify.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(modify.isFinishing());

        // Logging out first makes each login below a fresh call with the given password.
        AuthModel.get().logout().blockingGet();
        try {
            // blockingGet rethrows the refusal as a RuntimeException. If the login succeeds, fail
            // throws an AssertionError, which is an Error and so passes through this catch.
            AuthModel.get().login(PHONE, "abc123", null, null).blockingGet();
            fail("the old password still logs in");
        } catch (RuntimeException expected) {
            // refused
        }
        // The new password must sign in and set a current uid.
        AuthModel.get().login(PHONE, "xyz789", null, null).blockingGet();
        assertTrue(AuthModel.get().getCurrentUid() > 0);
    }
}
