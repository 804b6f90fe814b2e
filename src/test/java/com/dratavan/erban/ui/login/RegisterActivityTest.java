/*
 * Walks through sign-up from the main screen on a 360 x 640 dp xxhdpi display, which is 1080 x
 * 1920 pixels, with Rx calls run in place and reset after each test. next drains an activity's
 * started intents until one for the wanted screen comes out. open builds that screen from the
 * intent and idles the looper, failing if no intent was found. The first test goes from the main
 * screen to register and the verification code, then through the profile steps, picking a date in
 * a dialog nested inside the profile fragments. The second grants the permissions the register
 * screen asked for and checks that the stub server got a report for this device's id.
 */
package com.dratavan.erban.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up by SMS code, from the register screen the main screen opens: the code logs the new
 * phone in, the profile is completed (gender, nick, birthday, no picture) and the user stays on
 * the main screen; each view tapped has a size on a 1080 x 1920 screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RegisterActivityTest {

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

    private static Intent next(Activity from, Class<?> screen) {
        Intent next;
        // Intents for other screens are removed and dropped; the method returns null when the
        // queue runs out without a match.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails here with the screen's name when next found no intent for it.
        assertNotNull(screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void signsUpBySmsCodeAndStaysOnTheMainScreen() {
        // Starts signed out, so the main screen sends the user on to register.
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().cleanLogInfo();
        }
        String phone = "13800000401";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RegisterActivity register = open(next(main, RegisterActivity.class), RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        // The code request makes register start the verification screen, which is then read from
        // register's own queue.
        tap(register.findViewById(R.id.btn_get_code));
        ShadowLooper.idleMainLooper();

        RegisterVerificationCodeActivity verify = open(next(register, RegisterVerificationCodeActivity.class), RegisterVerificationCodeActivity.class);
        ((EditText) verify.findViewById(R.id.code_input_view)).setText(ApiStubServer.smsCode(phone));
        ShadowLooper.idleMainLooper();
        assertTrue(AuthModel.get().getCurrentUid() > 0);

        // The profile screen is started from the main screen rather than the verification screen,
        // so it is read from main's queue.
        FragmentActivity add = open(next(main, AddUserInfoActivity.class), AddUserInfoActivity.class);
        tap(add.findViewById(R.id.iv_gender_women));
        // Gender is chosen on a first step, and next moves on to the step with the nick and
        // birthday.
        tap(add.findViewById(R.id.btn_next));
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.tv_nick)).setText("新来的她");
        tap(add.findViewById(R.id.tv_birthday));
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = null;
        // The date picker is a child fragment of a step fragment, so the search goes one level
        // down; if several match, the last one wins.
        for (Fragment step : add.getSupportFragmentManager().getFragments()) {
            for (Fragment child : step.getChildFragmentManager().getFragments()) {
                if (child instanceof DatePickerDialog) {
                    picker = (DatePickerDialog) child;
                }
            }
        }
        // Calls the picker's selection callback directly instead of tapping the calendar.
        picker.onDayOfMonthSelected(1998, 4, 20);
        tap(add.findViewById(R.id.ok_btn));
        ShadowLooper.idleMainLooper();

        assertEquals("新来的她", UserModel.get().getCacheLoginUserInfo().getNick());
        assertTrue(add.isFinishing());
        // Null means main did not start the profile screen again after it finished, so the user
        // stays on the main screen.
        assertNull(next(main, AddUserInfoActivity.class));
    }

    /** Once the user allows the register screen's permissions, the screen reports the device (百度广告). */
    @Test
    public void allowingThePermissionsReportsTheDevice() {
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().cleanLogInfo();
        }
        // Gives the device a set ANDROID_ID before any screen reads device values.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f64309");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RegisterActivity register = open(next(main, RegisterActivity.class), RegisterActivity.class);
        // Reads the last permission request the register screen made, together with its request
        // code.
        ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
        // the platform's permission dialog, where the user allows each
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros, and zero is PERMISSION_GRANTED, so every permission is reported
        // as allowed.
        register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowLooper.idleMainLooper();

        // Computes the device id through the same utility the app uses, then asks the stub whether
        // that id was reported.
        assertTrue(ApiStubServer.adReported(DeviceUtils.getUniqueId(register)));
    }
}
