package com.dratavan.erban.bills.activities;

import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.pay.AmethystModel;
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

        View records = open();
        View expenses = findText(records, "支出");
        while (!expenses.hasOnClickListeners()) {
            expenses = (View) expenses.getParent();
        }
        tap(expenses);
        shows(records, "赠送紫水晶", "收礼人：阿紫", "-50.00");
        Logins.runCallsInPlace();
        Logins.passwordLogin("13800048101", PASSWORD);
        shows(open(), "收到紫水晶", "送礼人：水晶王", "+50.00");
    }

    /** The records screen as the charge screen's 紫水晶记录 opens it, its answers arriving through the main looper. */
    private View open() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ActivityController<AmethystBillsActivity> screen = Robolectric.buildActivity(AmethystBillsActivity.class).setup();
        screens.add(screen);
        return screen.get().getWindow().getDecorView();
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
