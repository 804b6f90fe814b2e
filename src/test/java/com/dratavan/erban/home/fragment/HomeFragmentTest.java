/*
 * Opens MainActivity as a second user after the first user has opened a bind-date room, goes to
 * the home tab, finds the HomeFragment among GameHomeFragment's children and taps its CP view. The
 * started activity must be AVRoomActivity, with ROOM_UID equal to the room owner's uid; the server
 * is therefore started fresh for the class and stopped after it.
 */
package com.dratavan.erban.home.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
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
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.MainScreenViews.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's CP entry opens the dating room the server names (an open bind-date room).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.stop(); // a fresh server: bind-date rooms that other tests opened would be named too
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiStubServer.stop();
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
    public void theCpEntryOpensTheDatingRoom() {
        // The owner's uid is kept so it can be compared with the intent's ROOM_UID.
        long owner = Logins.codeLogin("13800022031");
        // a bind-date room (RoomInfo.ROOMTYPE_BIND_DATE)
        AvRoomModel.get().openRoom(6, "相亲小屋", null, null, null).blockingGet();
        // The tap comes from a different user than the room's owner.
        Logins.codeLogin("13800022032");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        openTab(activity, "首页");
        HomeFragment home = null;
        // Scans every child fragment and keeps the last HomeFragment it finds.
        for (Fragment child : activity.getSupportFragmentManager().findFragmentByTag("GameHomeFragment")
                .getChildFragmentManager().getFragments()) {
            home = child instanceof HomeFragment ? (HomeFragment) child : home;
        }
        // Empties the queue of started activities so that the intent read after the tap is the one
        // the tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        home.getView().findViewById(R.id.v_cp).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop().destroy();

        assertNotNull(next);
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        // getLongExtra returns 0 when the extra is missing, so a missing ROOM_UID fails here.
        assertEquals(owner, next.getLongExtra("ROOM_UID", 0));
    }
}
