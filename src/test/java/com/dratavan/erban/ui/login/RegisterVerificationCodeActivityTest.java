package com.dratavan.erban.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up by SMS code: the code the server sends fills the code cells and signs the new user in;
 * the profile completed without a picture then loads, so the app goes on to the main screen
 * instead of asking for the profile again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterVerificationCodeActivityTest {
    private static final String PHONE = "13800000731";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void inTurn() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theServersCodeSignsUpAndTheProfileWithoutAPictureLoads() {
        // the register screen's "get code", then the code screen it opens
        CodeModel.get().sendCode(PHONE, 13).blockingGet();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterVerificationCodeActivity.start(host, PHONE);
        Intent started = shadowOf(host).getNextStartedActivity();
        RegisterVerificationCodeActivity screen = Robolectric.buildActivity(RegisterVerificationCodeActivity.class, started).setup().get();
        String code = ApiStubServer.smsCode(PHONE);
        EditText cells = screen.findViewById(R.id.code_input_view);

        cells.setText(code);

        assertEquals(code, cells.getText().toString());
        long uid = AuthModel.get().getCurrentUid();
        assertTrue(uid > 0);
        UserInfo profile = new UserInfo();
        profile.setUid(uid);
        profile.setNick("新人小美");
        profile.setGender(UserInfo.GENDER_FEMALE);
        UserModel.get().requestCompleteUserInfo(profile, null, null, null, null, null).blockingGet();
        UserInfo loaded = UserModel.get().getCacheLoginUserInfo();
        assertNotNull(loaded);
        assertEquals(uid, loaded.getUid());
        assertFalse(loaded.getAvatar().isEmpty());
    }
}
