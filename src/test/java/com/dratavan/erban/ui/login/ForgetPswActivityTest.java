/*
 * Runs the forgot-password flow against the stub API. Calls run in place before each test, and the
 * Rx hooks are reset after it. Each test registers a phone with a first password and then clears
 * the login, so the user starts signed out. The first test reaches the screen from the login
 * screen's button, sets a new password with the code the stub recorded, and logs in with it. The
 * second swaps the IO scheduler for a TestScheduler, so the code request stays pending across a
 * pause and resume before it is released.
 */
package com.dratavan.erban.ui.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forget password, from the login screen: the code sent to the phone sets a new password, which
 * then logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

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
    public void theSmsCodeSetsANewPassword() {
        String phone = "13800000501";
        // Registration needs a code first, and the stub server hands that code back through
        // smsCode.
        AuthModel.get().requestSMSCode(phone, 1).blockingGet();
        AuthModel.get().register(phone, ApiStubServer.smsCode(phone), "", "abc12345", "", "").blockingGet();
        // Registration can leave the user logged in; clearing it makes the login screen and the
        // final login start from a signed-out state.
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().cleanLogInfo();
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        // The button starts the forget screen, and building that screen from the intent covers the
        // real hand-off.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class, intent).setup().get();
        ((EditText) forget.findViewById(R.id.et_phone)).setText(phone);
        forget.findViewById(R.id.btn_get_code).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) forget.findViewById(R.id.et_password)).setText("newpass88");
        ((EditText) forget.findViewById(R.id.et_code)).setText(ApiStubServer.smsCode(phone));
        forget.findViewById(R.id.btn_modify).performClick();
        ShadowLooper.idleMainLooper();

        // The screen closing means the change went through; the login afterwards proves the server
        // now holds the new password.
        assertTrue(forget.isFinishing());
        AuthModel.get().login(phone, "newpass88", "", "", "").blockingGet();
        assertTrue(AuthModel.get().getCurrentUid() > 0);
    }

    /** The code asked for answers after the user left the screen and came back: the count-down runs. */
    @Test
    public void aCodeAnsweredAfterAPauseStartsTheCountDown() {
        String phone = "13800086401";
        AuthModel.get().requestSMSCode(phone, 1).blockingGet();
        AuthModel.get().register(phone, ApiStubServer.smsCode(phone), "", "abc12345", "", "").blockingGet();
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().cleanLogInfo();
        }
        // The code request's IO work waits in this scheduler until triggerActions is called, so
        // its answer arrives only after the pause and resume.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);

        ActivityController<ForgetPswActivity> controller = Robolectric.buildActivity(ForgetPswActivity.class).setup();
        ForgetPswActivity forget = controller.get();
        ((EditText) forget.findViewById(R.id.et_phone)).setText(phone);
        forget.findViewById(R.id.btn_get_code).performClick();
        // The pause and resume happen while the request is still pending.
        controller.pause().resume();
        // Releases the request; the idle that follows runs the main-thread part of its answer.
        io.triggerActions();
        ShadowLooper.idleMainLooper();

        // The button shows the count-down text, so the answer was handled even though the screen
        // paused in between.
        assertEquals("59秒后重试", ((Button) forget.findViewById(R.id.btn_get_code)).getText().toString());
        controller.pause().stop().destroy();
    }
}
