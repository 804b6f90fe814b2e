package com.dratavan.erban.bills.activities;

import android.app.Activity;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.luckybag.LuckybagModel;
import com.dratavan.xchat_android_core.pay.AmethystModel;
import com.dratavan.xchat_android_core.pay.ChangeModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertTrue;

/**
 * 紫水晶记录 (the charge screen's 紫水晶 page, its title action): after a user gives amethysts in their
 * room, the giver's 支出 and the receiver's 收入 list the movement, each a row with the other's nick.
 * 黑钻记录 lists black diamonds bought (收入) and a lucky bag sent (支出), each a row on the screen, and
 * 紫水晶记录's day header shows the day's totals of amethysts given and spent on black diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class AmethystBillsActivityTest {
    private static final String PASSWORD = "secret123";

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void bothSidesListTheAmethystsGiven() throws Exception {
        Logins.runCallsInPlace();
        long receiver = Logins.passwordLogin("13800048101", PASSWORD);
        Logins.completeProfile("阿紫", 2, "2000-01-01");
        long giver = Logins.passwordLogin("13800048102", PASSWORD);
        Logins.completeProfile("水晶王", 1, "2000-01-01");
        new RoomBaseModel().openRoom(3, "水晶房间", null, null, null).blockingGet();
        AmethystModel.get().sendAmethyst(Collections.singletonList(receiver), giver, 50, false).blockingGet();

        View records = open(AmethystBillsActivity.class);
        shows(records, "仅支持查看3个月内记录"); // the giver's 收入, empty
        shows(expenses(records), "赠送紫水晶", "收礼人：阿紫", "-50.00");
        Logins.runCallsInPlace();
        Logins.passwordLogin("13800048101", PASSWORD);
        shows(open(AmethystBillsActivity.class), "收到紫水晶", "送礼人：水晶王", "+50.00");
    }

    @Test
    public void blackDiamondsBoughtAndALuckyBagSentAndTheDaysTotals() throws Exception {
        Logins.runCallsInPlace();
        long receiver = Logins.passwordLogin("13800048103", PASSWORD);
        Logins.completeProfile("黑钻友", 2, "2000-01-01");
        long buyer = Logins.passwordLogin("13800048104", PASSWORD);
        Logins.completeProfile("黑钻王", 1, "2000-01-01");
        new RoomBaseModel().openRoom(3, "黑钻房间", null, null, null).blockingGet();
        ApiStubServer.addGold(buyer, 300);
        ChangeModel.get().exChangeBlackDiamondByGold(300).blockingGet();
        ChangeModel.get().exChangeBlackDiamondByAmethyst(200).blockingGet();
        LuckybagModel.get().sendLuckybag(new long[]{receiver}, buyer, 2001, 1).blockingGet();
        AmethystModel.get().sendAmethyst(Collections.singletonList(receiver), buyer, 50, false).blockingGet();

        View diamonds = open(BlackDiamondBillsActivity.class);
        shows(diamonds, "金币购买黑钻", "+300.00", "紫水晶购买黑钻", "+200.00");
        shows(expenses(diamonds), "赠送高级福袋", "-100.00");
        View amethysts = open(AmethystBillsActivity.class);
        shows(expenses(amethysts), "送出紫水晶转赠汇总：", "50.00", "兑换黑钻支出");
        assertTrue("a row reads null", findText(amethysts, "收礼人：null") == null && findText(amethysts, "送礼人：null") == null);
    }

    /** The records screen as the app opens it (the charge screen's 紫水晶记录, the 黑钻 page's 黑钻记录), its answers arriving through the main looper. */
    private View open(Class<? extends Activity> records) {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ActivityController<?> screen = Robolectric.buildActivity(records).setup();
        screens.add(screen);
        return ((Activity) screen.get()).getWindow().getDecorView();
    }

    /** Taps the screen's 支出 tab. */
    private static View expenses(View records) {
        View tab = findText(records, "支出");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        return records;
    }

    /** Waits until the screen shows each text on the phone's screen. */
    private static void shows(View screen, String... texts) throws InterruptedException {
        for (String text : texts) {
            for (int i = 0; i < 100 && !shown(screen, text); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                // the pager scrolls to a tapped tab's page frame by frame
                screen.findViewById(R.id.vp_bill_gift_income_group).computeScroll();
            }
            assertTrue(text, shown(screen, text));
        }
    }

    private static boolean shown(View screen, String text) {
        layOut(screen);
        View view = findText(screen, text);
        return view != null && onScreen(view);
    }
}
