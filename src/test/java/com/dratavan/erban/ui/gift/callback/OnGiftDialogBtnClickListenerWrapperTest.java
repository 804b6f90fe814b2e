/*
 * Logs in two users and loads the gift list for the second. It then shows a GiftDialog aimed at
 * the first inside a plain activity, with an OnGiftDialogBtnClickListenerWrapper as its listener.
 * Tapping send is followed by waiting for the recharge prompt, which prompt() finds by its text
 * among the shown dialogs. The io scheduler runs calls in place for the whole test, while the
 * main-thread scheduler does so only around the gift list load.
 */
package com.dratavan.erban.ui.gift.callback;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.gift.GiftModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A gift from the private chat's gift panel (as GiftAction builds it) that the sender's gold cannot
 * pay for: the chat offers to recharge and the send button comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OnGiftDialogBtnClickListenerWrapperTest {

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
    public void aPrivateGiftWithTooLittleGoldOffersToRecharge() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long friend = logIn("13800023011", "secret123");
        // Logged in last, after the friend, so this user is the one sending.
        long me = logIn("13800023012", "secret123");
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        GiftModel.get().refreshGiftList(String.valueOf(me)).blockingGet();
        // Back to the real main thread, so the dialog's results arrive through the main looper.
        RxAndroidPlugins.reset();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity chat = screen.get();

        GiftDialog dialog = new GiftDialog(chat, friend, false, false, true);
        dialog.setListener(new OnGiftDialogBtnClickListenerWrapper(chat));
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.btn_send) != null);
        ScreenViews.tap(dialog.findViewById(R.id.btn_send));
        waitFor(() -> prompt() != null);

        assertNotNull(prompt());
        // After the refusal, the send button is enabled again for another try.
        assertTrue(dialog.findViewById(R.id.btn_send).isEnabled());
        dialog.dismiss();
        screen.pause().stop().destroy();
    }

    /** The recharge prompt, when one is showing. */
    private static View prompt() {
        // Returns the first match; dialogs that were shown but are no longer showing are skipped,
        // and null means no prompt is up.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            View found = shown.isShowing() ? findText(shown.getWindow().getDecorView(), "余额不足，是否充值") : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
