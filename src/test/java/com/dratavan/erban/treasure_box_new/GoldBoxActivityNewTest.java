/*
 * Walks a user with no black diamonds through the gold box screen. The first draw tap raises an
 * offer dialog whose yes button starts the charge screen. An exchange of 500 gold then funds a
 * draw. The more menu and the prize-info button each open GoldBoxActivityDiaLog, once for the
 * records and once for the prize pool. The user's info is refreshed and 1000 gold added before the
 * room is entered and the screen built. Pages started from the screen are built from the intents
 * Robolectric records, and the main looper is idled after each step so server results reach the
 * views.
 */
package com.dratavan.erban.treasure_box_new;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.treasure_box.BoxRooms;
import com.dratavan.erban.treasure_box_new.dialog.GoldBoxActivityDiaLog;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.xchat_android_core.pay.ChangeModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold box of a room: with no black diamonds it offers to get some, a draw is paid in black
 * diamonds bought with gold, and the record page lists the prize.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldBoxActivityNewTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        BoxRooms.runCallsInPlace();
    }

    private ActivityController<GoldBoxActivityNew> controller;

    @After
    public void reset() {
        controller.pause().stop().destroy();
        BoxRooms.leaveAndReset();
    }

    @Test
    public void aDrawPaidInBlackDiamondsBoughtWithGoldShowsInTheRecord() {
        String phone = "13800000321";
        long uid = Logins.codeLogin(phone);
        // Loads the new account's profile before gold is added and the room entered.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        ApiStubServer.addGold(uid, 1000);
        BoxRooms.enterOwnRoom(uid);

        controller = Robolectric.buildActivity(GoldBoxActivityNew.class).setup();
        GoldBoxActivityNew activity = controller.get();
        // With no black diamonds yet, this tap brings up the offer instead of a draw.
        activity.findViewById(R.id.iv_start).performClick();
        ShadowLooper.idleMainLooper();
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView yes = offer.findViewById(R.id.btn_ok);
        assertEquals("是", yes.getText().toString());
        yes.performClick();
        // The charge screen is only recorded, not run; the exchange below does its work directly.
        Intent charge = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());

        // what the charge page's black diamond tab does with 500 gold
        ChangeModel.get().exChangeBlackDiamondByGold(500).blockingGet();
        // The second tap finds 500 black diamonds and draws, so 500 − 200 = 300 remain.
        activity.findViewById(R.id.iv_start).performClick();
        ShadowLooper.idleMainLooper();
        // one draw of the first box costs 200 black diamonds
        assertEquals("300", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());

        activity.findViewById(R.id.iv_more).performClick();
        // The more menu's dialog holds the record row; tapping it starts the record page.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_BoxPrizeRecord).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        GoldBoxActivityDiaLog page = Robolectric.buildActivity(GoldBoxActivityDiaLog.class, record).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // the prize pool page names the operator's prizes with their worth
        activity.findViewById(R.id.iv_prize_info).performClick();
        // Built from the prize-info button's intent, as the same page class that showed the
        // records.
        GoldBoxActivityDiaLog pool = Robolectric.buildActivity(GoldBoxActivityDiaLog.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView prizes = pool.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child rows until it is measured and laid out; a 1080 × 1920
        // pass makes row 0 exist for getChildAt.
        prizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        prizes.layout(0, 0, 1080, 1920);
        assertEquals(4, prizes.getAdapter().getItemCount());
        assertEquals("玫瑰", ((TextView) prizes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("10 金币", ((TextView) prizes.getChildAt(0).findViewById(R.id.tv_platformValue)).getText().toString());
    }
}
