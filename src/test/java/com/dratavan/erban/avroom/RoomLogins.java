package com.dratavan.erban.avroom;

import com.dratavan.xchat_android_core.auth.AuthModel;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Test helper for the room tests (and the others that need the app's chat-room link): a password login
 * ({@link Logins#passwordLogin}) whose own steps run in turn on the test's thread, then the wait until the
 * chat-room link is in, and the waits these tests share, in which time passes for the app too (the IM
 * stand-ins answer on their own threads; the app's handlers post with delays).
 */
public final class RoomLogins {
    private RoomLogins() {
    }

    /** Logs the phone in by its password (signed up the first time); returns the uid once the chat-room link is in. */
    public static long logIn(String phone, String password) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Logins.passwordLogin(phone, password);
        RxAndroidPlugins.reset();
        // the chat-room link logs in after the account does
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        return AuthModel.get().getCurrentUid();
    }

    /** As {@link #logIn}, but whoever the app had logged in logs out first (the chat-room link logs in once per user). */
    public static long switchTo(String phone, String password) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().logout().blockingGet();
            waitFor(() -> !AuthModel.get().isWjLoginSuccess());
        }
        return logIn(phone, password);
    }

    /** A call whose result comes back on the main thread, waited for on the test's (main) thread. */
    public static <T> T inTurn(Callable<T> call) throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            return call.call();
        } finally {
            RxAndroidPlugins.reset();
        }
    }

    /** Lets 20 ms pass on the main looper, 250 times at the most, until done; then runs what is due. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 250);
    }

    /** Lets 20 ms pass on the main looper, this many times at the most, until done; then runs what is due. */
    public static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets 15 times 20 ms pass on the main looper. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
