/*
 * Drives the honour box screen end to end against the API stub server. A logged-in user is given
 * gold and enters their own room. The user then buys keys through the buy dialog, opens the box
 * once, and follows the jackpot button to the prize screen. Teardown destroys the screen before
 * BoxRooms.leaveAndReset, so the room is left only after its screen is gone. Each UI step is
 * followed by idling the main looper, so posted results land in the views before they are read.
 */
package com.dratavan.erban.treasure_box.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.treasure_box.BoxRooms;
import com.dratavan.xchat_android_core.pay.PayModel;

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

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * In a room, the honour box buys its keys with gold, opens with them, and its jackpot page lists
 * the operator's prizes.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxHonourActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        BoxRooms.runCallsInPlace();
    }

    private ActivityController<TreasureBoxHonourActivity> controller;

    @After
    public void reset() {
        controller.pause().stop().destroy();
        BoxRooms.leaveAndReset();
    }

    @Test
    public void keysBoughtWithGoldOpenTheBoxAndTheJackpotListsThePrizes() {
        String phone = "13800000311";
        long uid = Logins.codeLogin(phone);
        ApiStubServer.addGold(uid, 1000);
        // Loads the wallet, which now holds the added 1000 gold, before the screen is built.
        PayModel.get().getWalletInfo().blockingGet();
        BoxRooms.enterOwnRoom(uid);

        controller = Robolectric.buildActivity(TreasureBoxHonourActivity.class).setup();
        TreasureBoxHonourActivity activity = controller.get();
        TextView keyNum = activity.findViewById(R.id.tv_key_num);
        activity.findViewById(R.id.stv_buy).performClick();
        // Runs main-looper work due within 100 ms, so the buy dialog is showing before it is
        // fetched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog buy = ShadowDialog.getLatestDialog();
        ((EditText) buy.findViewById(R.id.edt_num)).setText("2");
        buy.findViewById(R.id.stv_buy).performClick();
        ShadowLooper.idleMainLooper();
        // two keys at 100 gold each
        assertEquals("2", keyNum.getText().toString());
        // 1000 gold minus 2 × 100 leaves 800, shown with two decimals.
        assertEquals("800.00", ((TextView) activity.findViewById(R.id.tv_gold_num)).getText().toString());

        activity.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", keyNum.getText().toString());

        activity.findViewById(R.id.stv_jackpot).performClick();
        // Robolectric only records the started intent, so the prize screen is built from it by
        // hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<HonourBoxPrizeActivity> jackpot = Robolectric.buildActivity(HonourBoxPrizeActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView list = jackpot.get().findViewById(R.id.recycler_view);
        int rows = list.getAdapter().getItemCount();
        // The row count is read first and the screen destroyed before the assertion, so a failing
        // count still tears the screen down.
        jackpot.pause().stop().destroy();
        assertEquals(4, rows);
    }
}
