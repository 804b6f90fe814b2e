/*
 * Hosts BlackDiamondFragment in a bare FragmentActivity after a code login and a wallet load. Each
 * test then types an amount and taps the gold button to check which refusal toast appears. The
 * three tests share openWithWallet and buyWithGold, and all of them log in with the same phone
 * number.
 */
package com.dratavan.erban.ui.blackdiamond;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.pay.PayModel;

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
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

/**
 * The black diamond page of the charge screen shows the wallet loaded from the API stand-in, and
 * buying black diamonds with more gold than the wallet holds stops at the balance check.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackDiamondFragmentTest {
    private static final String PHONE = "13800000071";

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

    private BlackDiamondFragment openWithWallet() {
        Logins.codeLogin(PHONE);
        // Blocks until the wallet is fetched, so the fragment shows the loaded balance when it is
        // created.
        PayModel.get().getWalletInfo().blockingGet();

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        BlackDiamondFragment fragment = BlackDiamondFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is ready when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void buyWithGold(BlackDiamondFragment fragment, String amount) {
        ((EditText) fragment.getView().findViewById(R.id.gew_exchange_number)).setText(amount);
        fragment.getView().findViewById(R.id.ll_gold).performClick();
        // Runs the main looper so the toast raised by the click is posted before it is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheWalletAndRefusesToBuyBeyondTheGoldBalance() {
        BlackDiamondFragment fragment = openWithWallet();

        // the stand-in's new account holds no gold; a wallet that never loaded would show "0"
        assertEquals("0.00", ((TextView) fragment.getView().findViewById(R.id.tv_gold)).getText().toString());

        buyWithGold(fragment, "100");
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountsThatAreNotWholeHundredsAreRefusedBeforeTheBalance() {
        BlackDiamondFragment fragment = openWithWallet();

        // 150 % 100 = 50, so the amount is not a whole hundred; this message comes even though the
        // empty gold balance would also fail.
        buyWithGold(fragment, "150");
        assertEquals("黑钻数量必须是100的整数倍", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountTooLongForALongIsRefusedAsNotAnAmount() {
        BlackDiamondFragment fragment = openWithWallet();

        // 10^20 is above Long.MAX_VALUE (about 9.22 × 10^18), so the amount cannot be read as a
        // long.
        buyWithGold(fragment, "100000000000000000000");
        assertEquals("请输入正确的黑钻数量", ShadowToast.getTextOfLatestToast());
    }
}
