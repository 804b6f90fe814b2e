/*
 * A BaseActivity subclass records the event number of each RoomEvent handed to
 * onReceiveChatRoomEvent. The test pushes events straight into the chat-room event observable and
 * idles the main looper so that main-thread delivery can run. It then compares the record before
 * and after the screen is destroyed.
 */
package com.dratavan.erban.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Room events of the chat room reach every open screen's onReceiveChatRoomEvent, on the main
 * thread, until the screen is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityRoomEventTest {

    public static class RoomScreen extends BaseActivity {
        /**
         * Package-private so the test can read it directly; only onReceiveChatRoomEvent adds to
         * it.
         */
        final List<Integer> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
            events.add(roomEvent.getEvent());
        }
    }

    @Test
    public void roomEventsReachTheScreenUntilItIsDestroyed() {
        ActivityController<RoomScreen> controller = Robolectric.buildActivity(RoomScreen.class).setup();
        RoomScreen screen = controller.get();

        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(10));
        // Delivery happens on the main thread, so without this idle the list would still be empty.
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.events.size());
        assertEquals(10, (int) screen.events.get(0));

        // Event 11 is pushed after destroy; the count staying at 1 shows the screen no longer
        // receives events.
        controller.pause().stop().destroy();
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(11));
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.events.size());
    }
}
