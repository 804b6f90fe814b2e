/*
 * Drives the teen-mode offer on a Robolectric main screen against the local API stub. A code login
 * and a completed profile give the main screen a signed-in user. A YouthDialogEvent is then handed
 * straight to that screen, and the test taps the offer's button. The Rx plugin resets after each
 * test clear any scheduler hooks set during it, so they do not carry into later tests.
 */
package com.dratavan.erban.ui.patriarch;

import android.app.Dialog;
import android.content.Intent;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.patriarch.guard.PatriarchModeManager;
import com.dratavan.xchat_android_core.auth.event.YouthDialogEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teen-mode offer that the main screen shows after the sign-in dialogs (YouthDialogEvent):
 * its button opens the teen-mode page and closes the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PatriarchModeDialogTest {
    private static final String PHONE = "13816160021";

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
    public void theOfferOpensTheTeenModePage() {
        // codeLogin returns the signed-in user's uid, which the profile below must carry so that
        // the completed profile belongs to this account.
        long uid = Logins.codeLogin(PHONE);
        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setNick("家长甲");
        info.setGender(UserInfo.GENDER_FEMALE);
        info.setBirthStr("1985-01-01");
        // blockingGet waits for the completion call, so the profile is saved before the main
        // screen is built.
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued tasks so the main screen's startup work has finished
        // before the event arrives.
        ShadowLooper.idleMainLooper();

        // the offer shows once per login (logging out resets it); the event goes to this main screen
        // alone, as main screens that earlier tests left open would take it first
        PatriarchModeManager.getInstance().resetDialogShown();
        main.onYouthDialogEvent(new YouthDialogEvent());
        // Drains posted work so that a dialog shown after the handler returns is also up before it
        // is looked for.
        ShadowLooper.idleMainLooper();

        // getLatestDialog returns the last dialog shown, so it is the offer only if nothing else
        // opened after it; the instanceof check guards that.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PatriarchModeDialog);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.tv_set_pm).performClick();
        ShadowLooper.idleMainLooper();
        // The main screen may have started other activities during setup. The loop pops started
        // intents, skipping those with no component, until one names PatriarchModeActivity. If
        // none does, next ends as null and the assertion below throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !PatriarchModeActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(PatriarchModeActivity.class.getName(), next.getComponent().getClassName());
        // The same tap must also have dismissed the offer.
        assertFalse(offer.isShowing());
    }
}
