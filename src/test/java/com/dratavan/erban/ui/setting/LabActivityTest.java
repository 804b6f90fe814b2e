/*
 * Signs in, opens the lab screen and checks its radio group against Env. The checked button's tag
 * must equal the current environment. Clicking the other of Staging and Release must store that
 * environment's code under Env.KEY_ENVIRONMENT, clear the signed-in uid and finish the screen.
 */
package com.dratavan.erban.ui.setting;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.f.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lab screen shows the environment in use checked; choosing another saves it for the next
 * start and logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class LabActivityTest {
    private static final String PHONE = "13800000081";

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
    public void choosingAnotherEnvironmentSavesItAndLogsOut() {
        Logins.codeLogin(PHONE);
        // A positive uid confirms the login took effect, so the zero checked at the end shows a
        // logout.
        assertTrue(AuthModel.get().getCurrentUid() > 0);

        LabActivity activity = Robolectric.setupActivity(LabActivity.class);
        RadioGroup group = activity.findViewById(R.id.radioGroup);
        RadioButton checked = activity.findViewById(group.getCheckedRadioButtonId());
        // Each button's tag holds the EnvType it selects, so this equality shows the right button
        // is checked.
        assertEquals(Env.getCurrentEnv(), checked.getTag());

        // Any environment other than Staging maps to Staging, so the click always changes the
        // environment: Release picks Staging, and Staging picks Release.
        Env.EnvType other = Env.getCurrentEnv() == Env.EnvType.Staging ? Env.EnvType.Release : Env.EnvType.Staging;
        int otherId = other == Env.EnvType.Staging ? R.id.rb_staging : R.id.rb_release;
        activity.findViewById(otherId).performClick();
        // Idling lets work posted by the click run before the checks.
        ShadowLooper.idleMainLooper();

        // The stored value is the environment's code, read back through the preferences helper on
        // the app context.
        assertEquals(other.code, SpHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt(Env.KEY_ENVIRONMENT));
        assertEquals(0, AuthModel.get().getCurrentUid());
        assertTrue(activity.isFinishing());
    }
}
