/*
 * Opens the flower-watering screen for a user who was given 10 water and entered their own room.
 * The test taps the open button once, then follows the record button to the record page, which it
 * builds from the recorded intent. Each action is followed by idling the main looper, so the
 * server's answers reach the views before they are read. Teardown destroys the screen, then leaves
 * the room through BoxRooms.
 */
package com.dratavan.erban.treasure_box_hua;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.treasure_box.BoxRooms;
import com.dratavan.erban.treasure_box_hua.dialog.GoldBoxActivityDiaLog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Watering the flower of a room spends the user's water, and the record page lists the prize. */
@RunWith(RobolectricTestRunner.class)
public class JiaoHuaActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        BoxRooms.runCallsInPlace();
    }

    private ActivityController<JiaoHuaActivity> controller;

    @After
    public void reset() {
        controller.pause().stop().destroy();
        BoxRooms.leaveAndReset();
    }

    @Test
    public void wateringOnceSpendsAGramAndShowsInTheRecord() {
        String phone = "13800000331";
        long uid = Logins.codeLogin(phone);
        ApiStubServer.addWater(uid, 10);
        BoxRooms.enterOwnRoom(uid);

        controller = Robolectric.buildActivity(JiaoHuaActivity.class).setup();
        JiaoHuaActivity activity = controller.get();
        TextView water = activity.findViewById(R.id.tv_water_count);
        // Lets the screen's initial load post the water balance before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("10g", water.getText().toString());

        activity.findViewById(R.id.iv_open).performClick();
        ShadowLooper.idleMainLooper();
        // One open spends one gram: 10 − 1 = 9.
        assertEquals("9g", water.getText().toString());

        activity.findViewById(R.id.btn_box_dialog0).performClick();
        // Robolectric only records this intent; the page is built from it below.
        Intent record = shadowOf(activity).getNextStartedActivity();
        GoldBoxActivityDiaLog page = Robolectric.buildActivity(GoldBoxActivityDiaLog.class, record).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // One watering gives one prize row.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
