/*
 * Drives the settings screen's update check against ApiStubServer. Settings.publish sets the
 * version the server reports, and a click on R.id.rly_check starts the check. Idling the main
 * looper lets the answer arrive, either as a toast or as an UpgradeDialog under the tag
 * ErbanUpdateDialog. Each test logs in by SMS code and refreshes the current user's info before
 * SettingActivity is set up.
 */
package com.pelridor.erban.upgrade;

import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import apistub.Logins;
import apistub.Settings;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings → 检查更新: this build (1.0.0) is told it is the newest until the operator publishes a
 * newer version, which then shows in the upgrade dialog (closable, as the update is optional).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    private static final String PHONE = "13816160031";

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
        // Publishing the version again keeps a newer version set by one test from leaking into the
        // next.
        Settings.publish("1.0.0");
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aNewerVersionShowsTheUpgradeDialog() {
        Logins.codeLogin(PHONE);
        // Loads the current user's info into UserModel before the activity is set up.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        settings.findViewById(R.id.rly_check).performClick();
        // The answer to the check is handled on the main looper, so idling it must come before the
        // toast and fragments are inspected.
        ShadowLooper.idleMainLooper();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // When the version is current, no dialog fragment is added at all.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog"));

        // Publishing 1.0.1 makes the same click find a newer version.
        Settings.publish("1.0.1");
        settings.findViewById(R.id.rly_check).performClick();
        ShadowLooper.idleMainLooper();

        UpgradeDialog dialog = (UpgradeDialog) settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog");
        View view = dialog.getView();
        assertEquals("修复了一些问题，体验更流畅", ((TextView) view.findViewById(R.id.tv_update_dialog_content)).getText().toString());
        // The visible close image here contrasts with the GONE one in the forced case below.
        assertTrue(view.findViewById(R.id.close_image).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedDownloadOfAForcedUpgradeOffersTheUpdateButtonAgain() {
        Logins.codeLogin(PHONE);
        UserModel.get().updateCurrentUserInfo().blockingGet();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        // Publishing 1.1.0 instead yields a dialog with no close button, as checked below.
        Settings.publish("1.1.0");
        settings.findViewById(R.id.rly_check).performClick();
        ShadowLooper.idleMainLooper();

        UpgradeDialog dialog = (UpgradeDialog) settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog");
        View view = dialog.getView();
        // forced: no close button, and the dialog can't be cancelled
        assertEquals(View.GONE, view.findViewById(R.id.close_image).getVisibility());
        // the stand-in's answer carries no download link, so the download fails at once
        view.findViewById(R.id.iv_update_button).performClick();
        // Lets the failed download's handling run before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("没有新版本下载信息", ShadowToast.getTextOfLatestToast());
        // After the failure the update button is visible again, so the user can retry the
        // download.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_update_button).getVisibility());
    }
}
