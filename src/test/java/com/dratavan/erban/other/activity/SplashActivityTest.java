/*
 * Robolectric tests that check the app's only launcher entry resolves to SplashActivity, start
 * that activity from the launch intent, and press the privacy dialog's buttons. setUp resolves the
 * launch intent before each test. startFromLauncher copies it, runs the lifecycle, drains the main
 * looper and records the controller so that closeScreens destroys it at the end. nextScreen reads
 * the activities the splash started and skips any intent without a component.
 */
package com.dratavan.erban.other.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher: the launcher entry is the splash, which asks for the privacy
 * agreement on the first run and not again once it is accepted, and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Context context;
    private Intent launch;
    /**
     * Controllers still alive when a test ends; a test that destroys one itself removes it here,
     * so that closeScreens does not destroy it twice.
     */
    private final List<ActivityController<SplashActivity>> started = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity may answer MAIN/LAUNCHER, so a second launcher entry fails every
        // test here.
        assertEquals(1, launchers.size());
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
    }

    /** Splash screens left alive would count as the top screen, which the app keeps from opening twice. */
    @After
    public void closeScreens() {
        for (ActivityController<SplashActivity> controller : started) {
            controller.destroy();
        }
    }

    private ActivityController<SplashActivity> startFromLauncher() {
        // Copying the intent gives each start its own instance, so a change made by one activity
        // cannot reach the next start.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, new Intent(launch)).setup();
        // Draining the looper runs work the splash posted, such as showing the dialog, before the
        // test asserts anything.
        ShadowLooper.idleMainLooper();
        started.add(controller);
        return controller;
    }

    /** The next screen the activity started; the permission request it makes on the way is not one. */
    private static String nextScreen(Activity activity) {
        Intent next;
        // Each call consumes the queue entries it reads, so the skipped component-less intents are
        // gone afterward; it returns null once the queue is empty.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsThePrivacyDialogAndAcceptingGoesOnToMainAndIsRemembered() {
        ActivityController<SplashActivity> first = startFromLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_desc));
        // Null here means the splash started no screen while the dialog waited.
        assertEquals(null, nextScreen(first.get()));

        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), nextScreen(first.get()));
        first.destroy();
        // Removed by hand because it was destroyed above and closeScreens would otherwise destroy
        // it again.
        started.remove(first);

        // Clearing the dialog record makes getLatestDialog see only what the second start shows.
        ShadowDialog.reset();
        Activity second = startFromLauncher().get();
        Dialog none = ShadowDialog.getLatestDialog();
        // A remembered acceptance means either no dialog at all or one that is not showing.
        assertTrue(none == null || !none.isShowing());
        assertEquals(MainActivity.class.getName(), nextScreen(second));
    }

    @Test
    public void decliningLeavesTheSplash() {
        Activity activity = startFromLauncher().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Declining must both finish the splash and start no screen.
        assertTrue(activity.isFinishing());
        assertEquals(null, nextScreen(activity));
    }
}
