/*
 * Checks that the room owner can switch leave mode on and off in room settings, with the server's
 * room info following each change. After opening the room screen, the test taps 更多 → 房间设置 and
 * builds the settings screen from the recorded intent. Cancelling the confirm for leave mode, and
 * then for pure mode, leaves both switches and the room's data off. Confirming leave mode turns it
 * on in the local data and on the server. A second tap turns it off with no confirm step, and both
 * are checked again.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Intent;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.RoomVisit;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The owner puts their room in leave mode from the room's 更多 → 房间设置 → 离开模式 (confirmed with 确定; 取消 leaves
 * the switch off, as 取消 on 纯净模式's confirm does) and takes it out with the same switch; the room's info carries
 * the mode each time.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomLeaveModeTest {
    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void theOwnerPutsTheRoomInLeaveModeAndTakesItOut() throws Exception {
        long owner = logIn("13800042101", "secret123");
        inTurn(() -> new RoomBaseModel().openRoom(3, "离开一会儿", null, null, null).blockingGet());
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner);
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // The more icon is tapped next, so the room info and that icon must both exist first.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && room.findViewById(R.id.icon_room_more) != null);

        ScreenViews.tap(room.findViewById(R.id.icon_room_more));
        ScreenViews.tapInDialog("房间设置");
        // The 房间设置 entry starts the settings screen through the room activity, so its intent is
        // read from the room's shadow.
        Intent started = shadowOf(room).getNextStartedActivity();
        RoomSettingActivity settings = visit.open(Robolectric.buildActivity(RoomSettingActivity.class, started));
        // Tapping before the settings screen attaches its listener would do nothing, so the wait
        // is for the listener itself.
        waitFor(() -> settings.findViewById(R.id.switch_leave_mode).hasOnClickListeners());
        IOSSwitchView leaveMode = settings.findViewById(R.id.switch_leave_mode);
        ScreenViews.tap(leaveMode);
        ScreenViews.tapInDialog("取消");

        // Both the switch's drawn state and the room data are checked, since after a cancel either
        // one could be left on alone.
        assertFalse(leaveMode.isOn());
        assertFalse(AvRoomDataManager.get().isLeaveMode());

        IOSSwitchView pureMode = settings.findViewById(R.id.switch_pure_mode);
        ScreenViews.tap(pureMode);
        ScreenViews.tapInDialog("取消");

        assertFalse(pureMode.isOn());
        assertFalse(AvRoomDataManager.get().isOpenPureMode());

        // This time the confirm is accepted, and the room data changes only after the call
        // returns, hence the wait.
        ScreenViews.tap(leaveMode);
        ScreenViews.tapInDialog("确定");
        waitFor(() -> AvRoomDataManager.get().isLeaveMode());

        assertTrue(AvRoomDataManager.get().isLeaveMode());
        // A separate read from the server by the owner's uid shows that the mode was sent to it,
        // not only set in memory.
        assertTrue(inTurn(() -> AvRoomModel.get().requestRoomInfoByUser(owner).blockingGet()).isLeaveMode());

        // Turning the mode off asks for no confirm here: no dialog tap follows, and the wait alone
        // covers the call.
        ScreenViews.tap(leaveMode);
        waitFor(() -> !AvRoomDataManager.get().isLeaveMode());

        assertFalse(AvRoomDataManager.get().isLeaveMode());
        assertFalse(inTurn(() -> AvRoomModel.get().requestRoomInfoByUser(owner).blockingGet()).isLeaveMode());
    }
}
