package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.team.model.TeamModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family group made in the app opens as a group chat: the IM knows the group the app's server
 * made, so the chat screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class NimTeamMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void inTurn() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static long loginAs(String phone) {
        AuthModel.get().requestSMSCode(phone, 1).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), "", "abc12345", "", "").blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, "abc12345", null, null).blockingGet();
        return AuthModel.get().getCurrentUid();
    }

    @Test
    public void aFamilyGroupMadeInTheAppOpensAsAGroupChat() {
        long member = loginAs("13900000907");
        long owner = loginAs("13900000906");
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "周末开黑群", false,
                String.valueOf(member)).blockingGet().getData();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NimTeamMessageActivity.start(host, tid);
        Intent started = shadowOf(host).getNextStartedActivity();
        NimTeamMessageActivity chat = Robolectric.buildActivity(NimTeamMessageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(chat.isFinishing());
    }
}
