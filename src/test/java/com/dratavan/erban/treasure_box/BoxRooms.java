package com.dratavan.erban.treasure_box;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Test helper of the box tests (treasure box, honour box, flower, gold box): the boxes are opened from the room the
 * user is in, and their draws and timers run in turn on the test's thread.
 */
public final class BoxRooms {

    private BoxRooms() {
    }

    /** The app's calls, their answers and its timers (the computation scheduler) run in turn on the test's thread. */
    public static void runCallsInPlace() {
        Logins.runCallsInPlace();
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** Puts the user in a room of their own, as the room screen leaves it when a box is opened. */
    public static void enterOwnRoom(long uid) {
        RoomInfo room = new RoomInfo();
        room.setUid(uid);
        AvRoomDataManager.get().mCurrentRoomInfo = room;
    }

    /** Leaves the room and puts the schedulers back. */
    public static void leaveAndReset() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
