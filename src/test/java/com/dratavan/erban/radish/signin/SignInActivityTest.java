package com.dratavan.erban.radish.signin;

import android.provider.Settings;
import android.widget.TextView;

import com.dratavan.erban.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;
import apistub.Logins;

import static apistub.Logins.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Test
    public void dailySignInMarksTodaySignedAndCannotBeRepeated() throws InterruptedException {
        String phone = "13800000999";
        Logins.smsLogin(phone);

        // a device always has an ANDROID_ID; the sign-in sends an id made from it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TextView signButton = activity.findViewById(R.id.tv_sign_in_op);
        String signText = activity.getString(R.string.status_point_me_to_sign_in);
        waitFor(() -> signText.contentEquals(signButton.getText()));
        assertEquals(signText, signButton.getText().toString());

        signButton.performClick();
        String signedText = activity.getString(R.string.status_today_has_sign_in);
        waitFor(() -> signedText.contentEquals(signButton.getText()));
        assertEquals(signedText, signButton.getText().toString());
        assertFalse(signButton.isEnabled());
    }
}
