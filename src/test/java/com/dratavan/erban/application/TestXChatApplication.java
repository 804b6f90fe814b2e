package com.dratavan.erban.application;

import android.app.Activity;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mars.stn.StnLogic;

import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test helper: the app as the tests run it (Robolectric takes "Test" + the manifest's application class, in its
 * package, in its place): XChatApplication that takes down the screens a test left open when Robolectric ends the
 * test's application (onTerminate, after the test and its rules), newest first, each from the state it is in: paused,
 * stopped and destroyed as ActivityController does (a destroyed one is left as it is). So no screen of an earlier test
 * stays on the bus and the IM observers, answering a later test's logins, notices and cards with calls of its own.
 * Then it holds the IM's pushes until the next test's application is made: Robolectric empties the main thread's
 * queue between tests, and a push passed to it then would be lost, and with it the app's one stream of chat-room
 * messages (its observeOn would wait for that lost turn ever after), so no later test would hear its room.
 */
public class TestXChatApplication extends XChatApplication {
    private static final int CREATED = 0;
    private static final int STARTED = 1;
    private static final int RESUMED = 2;
    /** The test's screens not yet destroyed, in the order they were created, with their state. */
    private final Map<Activity, Integer> screens = new LinkedHashMap<>();
    /** Let go by the next test's application: the IM's pushes held on the Mars stand-in's one worker thread. */
    private static CountDownLatch imHeld = new CountDownLatch(0);

    @Override
    public void onCreate() {
        imHeld.countDown();
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                screens.put(activity, CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                screens.put(activity, STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                screens.put(activity, RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                screens.put(activity, STARTED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                screens.put(activity, CREATED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
    }

    @Override
    public void onTerminate() {
        List<Activity> left = new ArrayList<>(screens.keySet());
        Collections.reverse(left);
        for (Activity screen : left) {
            Integer state = screens.get(screen);
            if (state == null) {
                continue;
            }
            try {
                if (state == RESUMED) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
                }
                if (state == RESUMED || state == STARTED) {
                    reflector(ActivityReflector.class, screen).performStop(true, "stop");
                }
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            } catch (RuntimeException e) {
                System.err.println("screen left open not taken down: " + screen + ": " + e);
            }
        }
        // what the app still has queued for its main thread (bus events posted from other threads) is handled within
        // the test, not in a later one
        ShadowLooper.idleMainLooper();
        holdImPushes();
        super.onTerminate();
    }

    /**
     * Holds the Mars stand-in's worker, which carries each push from the chat-room server to the app, behind what it
     * already has; what it passed on reaches the main thread (within 2 s) and is handled here.
     */
    private static void holdImPushes() {
        CountDownLatch holding = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        imHeld = held;
        try {
            Field worker = StnLogic.class.getDeclaredField("worker");
            worker.setAccessible(true);
            ((Executor) worker.get(null)).execute(() -> {
                holding.countDown();
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            holding.await(5, TimeUnit.SECONDS);
            for (int quiet = 0, round = 0; quiet < 5 && round < 100; round++) {
                Thread.sleep(20);
                quiet = shadowMainLooper().isIdle() ? quiet + 1 : 0;
                ShadowLooper.idleMainLooper();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
