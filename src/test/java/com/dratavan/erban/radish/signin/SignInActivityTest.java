/*
 * Checks daily sign-in against the stub API server. Clicking the sign-in screen's button when it
 * shows its prompt turns it into the disabled signed-today state. A second sign-in through
 * SignInModel on the same day is refused and posts no SignInSuccessEvent. The test object
 * subscribes itself to the default EventBus and counts events in a field, but only for the
 * repeated call. Each test logs in with its own number, so its first sign-in of the day is fresh.
 */
package com.dratavan.erban.radish.signin;

import android.provider.Settings;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.event.SignInSuccessEvent;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Starts at 0 in each test because JUnit creates a new instance for every test method.
     */
    private int signInSuccessEvents;

    /**
     * Only receives events between register and unregister in the second test.
     */
    @Subscribe
    public void onSignInSuccessEvent(SignInSuccessEvent event) {
        signInSuccessEvents++;
    }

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
        // The sign-in state loads asynchronously after setup, so waitFor polls until the button
        // shows the prompt.
        waitFor(() -> signText.contentEquals(signButton.getText()));
        assertEquals(signText, signButton.getText().toString());

        signButton.performClick();
        String signedText = activity.getString(R.string.status_today_has_sign_in);
        waitFor(() -> signedText.contentEquals(signButton.getText()));
        assertEquals(signedText, signButton.getText().toString());
        // A disabled button is what keeps the signed-today state from sending a second request by
        // tap.
        assertFalse(signButton.isEnabled());
    }

    @Test
    public void aRepeatedSignInTellsNobodyItSucceeded() throws InterruptedException {
        Logins.smsLogin("13800000998");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SignInModel model = new SignInModel();
        // The first sign-in must succeed so that the call below is a genuine repeat.
        assertTrue(((ServiceResult<?>) Logins.await(model.sign())).isSuccess());

        // the find page marks today signed and counts a mission done on each SignInSuccessEvent
        EventBus.getDefault().register(this);
        // Registration comes only after the first sign-in, so any event that call posts is never
        // counted.
        try {
            ServiceResult<?> again = (ServiceResult<?>) Logins.await(model.sign());
            assertFalse(again.isSuccess());
            // Zero means the refused call posted nothing while this object was subscribed.
            assertEquals(0, signInSuccessEvents);
        } finally {
            // Unregistering in finally runs even when an assertion fails, so the subscriber never
            // outlives the test.
            EventBus.getDefault().unregister(this);
        }
    }
}
