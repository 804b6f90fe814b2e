/*
 * Checks the wallet's gold tab and its charge flow through Robolectric screens against the local
 * API stub. Each test signs in a fresh phone number, credits gold on the server and refreshes the
 * cached user. It then opens the wallet through ChargeScreens, which starts it as the mine tab
 * does and idles the looper so the answers land. The charge tests follow the app's order: pick a
 * product and Alipay, take the intent started for a result, run PaymentActivity on it, and feed
 * its result code and data back to the wallet.
 */
package com.dratavan.erban.ui.pay;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

/**
 * The wallet ("我的账户", opened from the mine tab) shows the gold the account holds on the server;
 * a charge reaches the payment stand-in, which answers unpaid, and the gold stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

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
    public void goldTabShowsTheBalance() {
        // addGold credits the uid that codeLogin returns; updateCurrentUserInfo then reloads the
        // signed-in user so the screen reads the new balance.
        ApiStubServer.addGold(Logins.codeLogin("13800000781"), 1234);
        UserModel.get().updateCurrentUserInfo().blockingGet();

        ChargeActivity wallet = ChargeScreens.openGoldTab().get();

        TextView gold = wallet.findViewById(R.id.tv_gold);
        // The balance is shown with grouping and two decimals, so 1234 becomes "1,234.00".
        assertEquals("1,234.00", gold.getText().toString());
    }

    @Test
    public void chargeIsAnsweredUnpaidAndTheGoldStays() {
        ApiStubServer.addGold(Logins.codeLogin("13800001507"), 100);
        UserModel.get().updateCurrentUserInfo().blockingGet();

        ChargeActivity wallet = ChargeScreens.openGoldTab().get();
        Fragment page = ChargeScreens.chargePage(wallet);
        Dialog sheet = ChargeScreens.chooseAlipay(page);
        ScreenViews.tap(sheet.findViewById(R.id.tv_charge));

        // The tap on the sheet's charge button starts the payment for a result; the request is
        // taken here so the answer can later be sent back against it.
        ShadowActivity.IntentForResult order = Shadows.shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals("alipay", order.intent.getStringExtra(PaymentActivity.KEY_CHANNEL));
        // Building PaymentActivity from the wallet's own intent runs the payment with the chosen
        // channel; its result code and data are then read off its shadow.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, order.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // receiveResult hands that outcome to the wallet, as the system would when the payment
        // screen returns.
        Shadows.shadowOf(wallet).receiveResult(order.intent, Shadows.shadowOf(payment).getResultCode(),
                Shadows.shadowOf(payment).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // Both the server's wallet and the page must still show the 100 credited at the start; the
        // 0.001 delta absorbs rounding in the gold number.
        assertEquals(100, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        assertEquals("100.00", ((TextView) page.getView().findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void payResultAfterTheScreenIsRestoredReachesTheChargePage() {
        ApiStubServer.addGold(Logins.codeLogin("13800002078"), 100);
        UserModel.get().updateCurrentUserInfo().blockingGet();

        ActivityController<ChargeActivity> controller = ChargeScreens.openGoldTab();
        // recreate destroys and rebuilds the activity, as after a configuration change, so the
        // fragments found next are the restored ones, and the result must reach them rather than
        // the first instance.
        controller.recreate();
        // Four seconds of idling let the rebuilt screen's delayed answers arrive before the page
        // is looked up.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After recreate, get returns the new instance, not the one built first.
        ChargeActivity wallet = controller.get();
        Fragment page = ChargeScreens.chargePage(wallet);
        Dialog sheet = ChargeScreens.chooseAlipay(page);
        ScreenViews.tap(sheet.findViewById(R.id.tv_charge));

        ShadowActivity.IntentForResult order = Shadows.shadowOf(wallet).getNextStartedActivityForResult();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, order.intent).setup().get();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(wallet).receiveResult(order.intent, Shadows.shadowOf(payment).getResultCode(),
                Shadows.shadowOf(payment).getResultIntent());
        ShadowLooper.idleMainLooper();

        // Only the toast is checked here: it shows that the restored charge page received the
        // cancelled result.
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
    }
}
