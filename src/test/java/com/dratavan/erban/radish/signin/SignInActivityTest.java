package com.dratavan.erban.radish.signin;

import android.provider.Settings;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertNotNull("no answer", result.get());
    }

    @Test
    public void dailySignInMarksTodaySignedAndCannotBeRepeated() throws InterruptedException {
        String phone = "13800000999";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));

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
