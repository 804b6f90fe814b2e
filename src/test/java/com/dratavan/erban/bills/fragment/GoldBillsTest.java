/*
 * Checks the gold bill screen against the stub server. It logs in, adds 1000 gold, buys a car
 * through CarModel, then opens ChargeBillsActivity. It polls the screen's fragments until both the
 * income list and the payment list have entries, and compares each list as one string. Setup calls
 * run through Logins.runCallsInPlace. The Rx plugins are reset before the screen opens, so the
 * screen's own requests answer through the main looper.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;

import com.dratavan.erban.bills.activities.ChargeBillsActivity;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

/**
 * The gold bill screen (我的 > 账单 > 金币记录): after a top-up and a car bought in the store, its
 * income tab lists the top-up and its expense tab the car, from the server's bills.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldBillsTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        // Runs before each test, ahead of its login and purchase.
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aCarBoughtIsListedAmongThePayments() throws InterruptedException {
        String phone = "13800000931";
        long uid = Logins.codeLogin(phone);
        UserModel.get().updateCurrentUserInfo().blockingGet();
        ApiStubServer.addGold(uid, 1000);
        // With 1000 gold added, the car bought here is expected to appear as a 500.0 payment next
        // to a 1000.0 top-up.
        CarModel.get().buyThisCarV2(1, 0).blockingGet();

        // the screen's answers arrive as on a device: after it is up, through the main looper
        reset();
        ChargeBillsActivity screen = Robolectric.buildActivity(ChargeBillsActivity.class).setup().get();
        List<String> income = new ArrayList<>();
        List<String> payments = new ArrayList<>();
        // Polls at most 100 times with a 50 ms sleep each, about 5 s. The lists are cleared on
        // every pass, so only the latest read counts and no row is counted twice.
        for (int i = 0; i < 100 && (income.isEmpty() || payments.isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            income.clear();
            payments.clear();
            read(screen, income, payments);
        }
        // A List prints as "[a, b]", so an exact match also checks that each tab has exactly one
        // row.
        assertEquals("[充值 1000.0]", income.toString());
        assertEquals("[购买座驾 小黄鸭 500.0]", payments.toString());
    }

    private static void read(ChargeBillsActivity screen, List<String> income, List<String> payments) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Every fragment that is not a GoldPayFragment counts as income. Every fragment the
            // manager holds must be a BaseBillFragment, or the cast below throws.
            List<String> into = fragment instanceof GoldPayFragment ? payments : income;
            for (BillItemEntity item : ((BaseBillFragment<?, ?>) fragment).billItems) {
                // Items without mChargeExpendInfo are skipped, so only rows that carry it are
                // compared.
                if (item.mChargeExpendInfo != null) {
                    // Builds strings such as "购买座驾 小黄鸭 500.0": the shown text, a space, then the
                    // gold number.
                    into.add(item.mChargeExpendInfo.getShowStr() + " " + item.mChargeExpendInfo.getGoldNum());
                }
            }
        }
    }
}
