/*
 * Walks the bills hub through each of its seven rows. For each row it taps the row and takes the
 * Intent the hub fired. It builds that activity from the Intent, taps the first child of its title
 * bar and checks the screen is finishing, then destroys it before the next row. The hub stays up
 * for the whole loop and is torn down at the end. The Rx plugins are reset after the test so
 * scheduler hooks set during it do not reach other tests.
 */
package com.dratavan.erban.bills.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bills hub (账单, from the wallet's title action): each of its seven rows opens its bills, whose back closes them. */
@RunWith(RobolectricTestRunner.class)
public class TotalBillsActivityTest {

    /**
     * The stub server is started once for the class, before any test logs in.
     */
    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void eachRowOpensItsBillsAndBackClosesThem() {
        Logins.runCallsInPlace();
        Logins.codeLogin("13800003801");
        // Login and the profile refresh finish before the hub is built, so the hub opens with a
        // current user.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        ActivityController<TotalBillsActivity> hub = Robolectric.buildActivity(TotalBillsActivity.class).setup();
        // Adding a row to the hub means adding its id here.
        int[] rows = {R.id.bill_item_charge, R.id.bill_item_chat, R.id.bill_item_expend, R.id.bill_item_income,
                R.id.bill_item_noble, R.id.bill_item_red, R.id.bill_item_withdraw};
        for (int row : rows) {
            ScreenViews.tap(hub.get().findViewById(row));
            // Robolectric records started activities instead of launching them, so each tap's
            // Intent is taken before the next tap. The assert message is the row's resource entry
            // name, so a row that started nothing is named in the failure.
            Intent started = shadowOf(hub.get()).getNextStartedActivity();
            assertNotNull(hub.get().getResources().getResourceEntryName(row), started);
            // Builds the class named by the Intent, passing the Intent itself so its extras reach
            // the screen.
            ActivityController<? extends Activity> bills = Robolectric.buildActivity(activity(started), started).setup();
            // Runs the main looper's pending tasks so the screen's posted work is done before its
            // title bar is tapped.
            ShadowLooper.idleMainLooper();
            ViewGroup titleBar = bills.get().findViewById(R.id.title_bar);
            // The back button is taken to be the title bar's first child.
            ScreenViews.tap(titleBar.getChildAt(0));
            assertTrue(started.getComponent().getShortClassName(), bills.get().isFinishing());
            bills.pause().stop().destroy();
        }
        hub.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activity(Intent intent) {
        try {
            // Resolves the component's class name; an unknown class fails the test as an
            // AssertionError instead of a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
