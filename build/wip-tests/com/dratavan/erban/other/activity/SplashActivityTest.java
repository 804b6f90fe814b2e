package com.dratavan.erban.other.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dratavan.erban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * The start from the launcher: the launcher entry is the splash, which asks for the privacy
 * agreement on the first run and not again once it is accepted. (Skipped while the splash is not
 * in the build yet: it comes with MainActivity, which it opens.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String SPLASH = "com.dratavan.erban.other.activity.SplashActivity";

    private Context context;
    private Intent launch;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        assertEquals(SPLASH, launchers.get(0).activityInfo.name);
        launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
    }

    private Activity startFromLauncher() throws Exception {
        Class<? extends Activity> splash;
        try {
            splash = Class.forName(SPLASH).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            assumeTrue("SplashActivity is not in the build yet", false);
            return null;
        }
        Activity activity = Robolectric.buildActivity(splash, new Intent(launch)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstRunShowsThePrivacyDialogAndAcceptingIsRemembered() throws Exception {
        startFromLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_desc));

        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        startFromLauncher();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second == null || !second.isShowing());
    }

    @Test
    public void decliningLeavesTheSplash() throws Exception {
        Activity activity = startFromLauncher();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
