/*
 * Drives the treasure box screen under Robolectric: buying keys with gold through its buy dialog,
 * opening the box one or ten times, the shortfall dialog when keys run short, and the prize record
 * screen. Each test logs a fresh account in, tops it up with 1000 gold and puts it in its own room
 * before opening the screen. Every opened screen is recorded and torn down after the test, before
 * the room and schedulers are reset. Results are checked in three places: the key count on screen,
 * the cached wallet's gold and the draw records fetched from the server.
 */
package com.dratavan.erban.treasure_box.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.BaseMsListBinding;
import com.dratavan.erban.databinding.PrizeTimeItemBinding;
import com.dratavan.erban.treasure_box.BoxRooms;
import com.dratavan.erban.treasure_box.widget.keydialog.KeyDeficiencyDialog;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In a room, the treasure box buys keys with gold through its dialog and opens the box with them;
 * the prizes come from the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxActivityTest {
    /**
     * Only the first test uses this account; the others each use their own, so no test sees
     * another's keys, gold or draws.
     */
    private static final String PHONE = "13800000301";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        // Runs the app's calls and the computation scheduler's timers in place, so a click's draws
        // and timers have finished when the click returns.
        BoxRooms.runCallsInPlace();
    }

    /** Screens opened by a test; closed after it, so that none hears the next test's key events. */
    private final List<ActivityController<TreasureBoxActivity>> opened = new ArrayList<>();

    private TreasureBoxActivity open() {
        ActivityController<TreasureBoxActivity> controller = Robolectric.buildActivity(TreasureBoxActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void reset() {
        for (ActivityController<TreasureBoxActivity> controller : opened) {
            // Each screen is destroyed before leaveAndReset clears the room and the scheduler
            // hooks.
            controller.pause().stop().destroy();
        }
        BoxRooms.leaveAndReset();
    }

    /** Logs in as the app does (the wallet loads on the login event) and tops up 1000 gold. */
    private static long loginInRoomWithGold(String phone) {
        long uid = Logins.codeLogin(phone);
        ApiStubServer.addGold(uid, 1000);
        BoxRooms.enterOwnRoom(uid);
        return uid;
    }

    private static void buyKeys(TreasureBoxActivity activity, int count) {
        // The screen's buy button opens the buy dialog; the dialog's own button with the same id
        // is clicked in it afterwards.
        activity.findViewById(R.id.stv_buy).performClick();
        // the dialog's binding sets its click listeners on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Takes the most recently shown dialog, which is the buy dialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_num)).setText(String.valueOf(count));
        dialog.findViewById(R.id.stv_buy).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buyingTenKeysAndOpeningTenTimesSpendsThemOnPrizes() {
        long uid = loginInRoomWithGold(PHONE);

        TreasureBoxActivity activity = open();
        TextView keyNum = activity.findViewById(R.id.tv_key_num);
        // A new account starts with no keys.
        assertEquals("0", keyNum.getText().toString());

        buyKeys(activity, 10);
        assertEquals("10", keyNum.getText().toString());
        // Ten keys at 20 gold cost 200, so 1000 - 200 = 800 gold is left.
        assertEquals(800, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);

        // Choosing the ten-open option before opening spends ten keys in one go.
        activity.findViewById(R.id.rb_open_ten).performClick();
        activity.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", keyNum.getText().toString());

        List<PrizeInfo> won = TreasureBoxModelImpl.getInstance().fetchDrawRecords(1, 20, "", uid).blockingGet().getData();
        int prizes = 0;
        for (PrizeInfo prize : won) {
            prizes += prize.getPrizeNum();
        }
        // One prize per key spent: the prize counts over all records add up to 10.
        assertEquals(10, prizes);
    }

    @Test
    public void openingMoreTimesThanTheKeysShowsTheShortfallAndDrawsNothing() {
        long uid = loginInRoomWithGold("13800000303");
        TreasureBoxActivity activity = open();
        TextView keyNum = activity.findViewById(R.id.tv_key_num);
        buyKeys(activity, 3);

        activity.findViewById(R.id.rb_open_ten).performClick();
        activity.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper();

        // Three keys cannot pay for ten opens, so the shortfall dialog shows instead of drawing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof KeyDeficiencyDialog);
        // The key count stays at 3 and no record exists, so nothing was spent or drawn.
        assertEquals("3", keyNum.getText().toString());
        assertTrue(TreasureBoxModelImpl.getInstance().fetchDrawRecords(1, 20, "", uid).blockingGet().getData().isEmpty());
    }

    @Test
    public void buyingMoreKeysThanTheGoldPaysForSaysWhyAndTheAppRunsOn() {
        loginInRoomWithGold("13800000304");
        TreasureBoxActivity activity = open();
        List<Throwable> reachedTheThread = new ArrayList<>();
        // Swaps the thread's uncaught-exception handler to collect any error a failed purchase
        // lets reach the thread; finally restores the old one even if the purchase throws.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> reachedTheThread.add(e));
        try {
            // 100 keys cost more than the 1000 gold
            buyKeys(activity, 100);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }

        // The failed purchase must end in a toast, not an error reaching the thread.
        assertTrue(reachedTheThread.isEmpty());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_key_num)).getText().toString());
        // 100 keys would cost 2000 gold, so nothing is bought and the 1000 gold stays untouched.
        assertEquals(1000, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
    }

    @Test
    public void theShortfallDialogBuysTheMissingKeysAndOpensThemAll() {
        long uid = loginInRoomWithGold("13800000305");
        TreasureBoxActivity activity = open();
        TextView keyNum = activity.findViewById(R.id.tv_key_num);
        buyKeys(activity, 3);

        activity.findViewById(R.id.rb_open_ten).performClick();
        activity.findViewById(R.id.iv_open).performClick();
        // Advances the clock 100 ms so the shortfall dialog is ready before its button is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog shortfall = ShadowDialog.getLatestDialog();
        assertTrue(shortfall instanceof KeyDeficiencyDialog);
        shortfall.findViewById(R.id.stv_buy).performClick();
        ShadowLooper.idleMainLooper();

        // the 7 keys missing for ten opens are bought (3 + 7 keys at 20 gold) and all ten are opened
        assertEquals("0", keyNum.getText().toString());
        assertEquals(800, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        int prizes = 0;
        for (PrizeInfo prize : TreasureBoxModelImpl.getInstance().fetchDrawRecords(1, 20, "time", uid).blockingGet().getData()) {
            prizes += prize.getPrizeNum();
        }
        assertEquals(10, prizes);
    }

    @Test
    public void theRecordScreenListsTheDrawsByTimeAndByWorth() {
        loginInRoomWithGold("13800000306");
        TreasureBoxActivity activity = open();
        buyKeys(activity, 10);
        activity.findViewById(R.id.rb_open_ten).performClick();
        activity.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.stv_record).performClick();
        // The record button only queues an Intent, which is then used to build the record screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<BoxPrizeRecordActivity> record = Robolectric.buildActivity(BoxPrizeRecordActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment page : record.get().getSupportFragmentManager().getFragments()) {
            // Only fragments that have a view have a list to read.
            if (page.getView() != null) {
                lists.add(((BaseMsListBinding) DataBindingUtil.getBinding(page.getView())).recyclerView);
            }
        }
        // The first page is the by-time list and the second the by-worth list.
        RecyclerView byTime = lists.get(0);
        // Measuring and laying the list out at 1080 by 1920 makes it create its row views, so the
        // first row can be read.
        byTime.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        byTime.layout(0, 0, 1080, 1920);
        // The worth page's data and the time row are read before the screen is destroyed on the
        // next line.
        List<?> byWorth = ((BaseQuickAdapter<?, ?>) lists.get(1).getAdapter()).getData();
        record.pause().stop().destroy();

        // the time of a draw shows as hours and minutes
        TextView time = ((PrizeTimeItemBinding) DataBindingUtil.getBinding(byTime.getChildAt(0))).createTimeText;
        assertEquals(View.VISIBLE, time.getVisibility());
        // The time must be two digits, a colon and two digits, such as 09:05.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        // the worth page lists the dearest prize first, each no dearer than the one above (ten draws may all give one kind)
        for (int i = 1; i < byWorth.size(); i++) {
            assertTrue(((PrizeInfo) byWorth.get(i)).getPrizeValue() <= ((PrizeInfo) byWorth.get(i - 1)).getPrizeValue());
        }
    }

    @Test
    public void theShortfallDialogOpensTheBoxesAlsoWithNoWalletCached() {
        long uid = loginInRoomWithGold("13800000308");
        TreasureBoxActivity activity = open();
        TextView keyNum = activity.findViewById(R.id.tv_key_num);
        buyKeys(activity, 3);
        // no wallet cached, as after a failed wallet fetch at login
        PayModel.get().setCurrentWalletInfo(null);

        activity.findViewById(R.id.rb_open_ten).performClick();
        activity.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog shortfall = ShadowDialog.getLatestDialog();
        assertTrue(shortfall instanceof KeyDeficiencyDialog);
        shortfall.findViewById(R.id.stv_buy).performClick();
        ShadowLooper.idleMainLooper();

        // the 7 missing keys are bought and all ten are opened
        assertEquals("0", keyNum.getText().toString());
        int prizes = 0;
        for (PrizeInfo prize : TreasureBoxModelImpl.getInstance().fetchDrawRecords(1, 20, "time", uid).blockingGet().getData()) {
            prizes += prize.getPrizeNum();
        }
        assertEquals(10, prizes);
    }
}
