package com.dratavan.erban.ui.gift.callback;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.gift.GiftModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        long friend = signUp("13800023011");
        long me = signUp("13800023012");
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        GiftModel.get().refreshGiftList(String.valueOf(me)).blockingGet();
        RxAndroidPlugins.reset();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity chat = screen.get();

        GiftDialog dialog = new GiftDialog(chat, friend, false, false, true);
        dialog.setListener(new OnGiftDialogBtnClickListenerWrapper(chat));
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.btn_send) != null);
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> prompt() != null);

        assertNotNull(prompt());
        assertTrue(dialog.findViewById(R.id.btn_send).isEnabled());
        dialog.dismiss();
        screen.pause().stop().destroy();
    }

    /** The recharge prompt, when one is showing. */
    private static View prompt() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            View found = shown.isShowing() ? findText(shown.getWindow().getDecorView(), "余额不足，是否充值") : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static long signUp(String phone) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AuthModel.get().requestSMSCode(phone, CodeType.REGISTER).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), null, "secret123", null, null).blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, "secret123", null, null).blockingGet();
        RxAndroidPlugins.reset();
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        return AuthModel.get().getCurrentUid();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // the IM stand-ins answer on their own threads; the app's handlers post with delays
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
