package com.dratavan.erban.avroom;

import android.app.Activity;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper (a JUnit rule) for the tests that enter voice rooms: the room's seats may ask for the microphone and the
 * app's calls run in turn on the test's thread (timers, such as request timeouts, keep their own); after the test the
 * room is left and the screens it opened are taken down, as the system would when the user leaves them.
 */
public class RoomVisit extends ExternalResource {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** Sets the screen up, to be taken down after the test. */
    public <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    @Override
    protected void after() {
        // the next test's user enters another room
        AvRoomModel.get().exitRoom(null);
        // what the app still has queued for its main thread (bus events) is handled within the test
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // the room the test was in is left behind, as leaving it would
        AvRoomDataManager.get().release();
        ShadowLooper.idleMainLooper();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
