/*
 * Logs in with a code, then starts AddBlackListActivity from a plain activity through its start
 * helper with an empty account. It builds the screen from the recorded intent and checks that it
 * is not finishing after set-up.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.app.Activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddBlackListActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Opened through its start with an empty account, the screen stays open. */
    @Test
    public void theScreenOpensWithAnEmptyAccount() {
        // Routes login calls through Logins.runCallsInPlace before logging in; teardown resets the
        // Rx hooks.
        Logins.runCallsInPlace();
        Logins.codeLogin("13800086391");
        Activity caller = Robolectric.setupActivity(Activity.class);
        AddBlackListActivity.start(caller, "");
        ActivityController<AddBlackListActivity> screen =
                Robolectric.buildActivity(AddBlackListActivity.class, shadowOf(caller).getNextStartedActivity()).setup();

        // isFinishing is read right after set-up, so a finish called during creation would show
        // here.
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }
}
