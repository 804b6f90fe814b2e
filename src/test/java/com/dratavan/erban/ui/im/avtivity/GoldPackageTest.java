/*
 * Drives the gold-package flow end to end against the stub API. The test signs up a partner, logs
 * in as the agent, makes the agent an agent, funds it with 500 gold, sets the payment password and
 * loads the wallet. It then opens the creation screen the way a chat opens it, types 200 on its
 * keyboard view, confirms in the password dialog that screen starts, and pumps the main looper
 * until the creation screen finishes. Every controller the test starts goes into one shared list,
 * so the after-hook can tear the screens down before the Rx scheduler hooks are reset.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.app.Activity;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.OtherPhone;
import com.dratavan.erban.ui.widget.GoldPackageKeyboardView;
import com.dratavan.erban.ui.widget.password.PassWordActivityDialog;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Invites;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.OtherPhone.data;
import static com.dratavan.erban.avroom.OtherPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A gold agent (made by the operator) gives a chat partner a gold package: the amount typed on the
 * screen's keyboard, confirmed with the payment password, moves from the agent's gold to the partner's.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldPackageTest {
    private static final String PASSWORD = "secret123";

    /**
     * Holds the screens in teardown order: later screens are inserted at index 0, so the password
     * dialog is destroyed before the creation screen, and that before the plain chat activity.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Undoes the scheduler hooks the test installs, so later tests in the same JVM get real
        // schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void anAgentGivesAGoldPackageWithThePaymentPassword() throws Exception {
        // IO work runs on the calling thread for the whole test, so stub-server calls made by the
        // screens complete before the next step runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OtherPhone friend = OtherPhone.signUp("13800001331", PASSWORD);
        long me = logIn("13800001332");
        Invites.appointAgent(me);
        ApiStubServer.addGold(me, 500);
        // Main-thread scheduling is trampolined only while the password and wallet are set up. It
        // is reset afterwards so the screens post their results to the Robolectric main looper,
        // which the loop below drains.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        UserModel.get().setPayPwd("123456").blockingGet();
        // Loads the agent's wallet into PayModel's cache; the final check reads 300 from that
        // cache, which is the 500 funded minus the 200 given.
        PayModel.get().getWalletInfo().blockingGet();
        RxAndroidPlugins.reset();

        // as the chat's gold package button opens it
        ActivityController<Activity> chat = Robolectric.buildActivity(Activity.class).setup();
        screens.add(chat);
        // start only queues the intent on the plain activity; the next statement pulls it back out
        // and builds the real screen from it, so the extras the chat passes are the ones under
        // test.
        GoldPackageCreationActivity.start(chat.get(), String.valueOf(friend.uid));
        ActivityController<GoldPackageCreationActivity> screen = Robolectric.buildActivity(GoldPackageCreationActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup();
        screens.add(0, screen);
        GoldPackageCreationActivity creation = screen.get();
        GoldPackageKeyboardView keyboard = creation.findViewById(R.id.keyboard_view);
        for (char key : "200".toCharArray()) {
            keyboard.onKey(key, null);
        }
        // Key -4, sent after the three digits, is what makes the creation screen start the
        // password dialog, which is read from the creation screen's started-activity queue.
        keyboard.onKey(-4, null);
        ActivityController<PassWordActivityDialog> password = Robolectric.buildActivity(PassWordActivityDialog.class,
                shadowOf(creation).getNextStartedActivity()).setup();
        screens.add(0, password);
        ((EditText) password.get().findViewById(R.id.et_password)).setText("123456");
        password.get().findViewById(R.id.tv_confirm).performClick();
        // Polls up to 100 times, idling 20 ms of looper time each round, so the transfer has about
        // 2 seconds of looper time to finish the screen; the assert below fails if it never does.
        for (int i = 0; i < 100 && !creation.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        assertTrue(creation.isFinishing());
        assertEquals(300, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        // Queries the stub API directly with the partner's own uid and ticket, so the 200 is
        // checked on the receiving side rather than from the agent's local cache.
        assertEquals(200, data(post("purse/query", "uid=" + friend.uid + "&ticket=" + friend.ticket)).get("goldNum").getAsDouble(), 0.001);
    }

    /**
     * Trampolines main-thread calls only for the duration of the login with the shared password,
     * then returns the uid the login produced.
     */
    private static long logIn(String phone) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        long uid = Logins.passwordLogin(phone, PASSWORD);
        RxAndroidPlugins.reset();
        return uid;
    }
}
