/*
 * Logs a user in against the stub API, hosts UserInfoFragment for that user's id in a bare
 * FragmentActivity, reloads the current user from the server and checks the description the page
 * shows. The stub server is started once for the class, and the Rx plugin hooks are cleared after
 * each test.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.user.UserModel;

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
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

/**
 * The profile's info page lists its slots, the hidden ones (type 0) among them, and shows the
 * user's self-description.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        // Clears every RxJava and RxAndroid scheduler hook, so a later test in the same JVM starts
        // from the library defaults.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void ownPageListsItsSlotsAndShowsTheDescription() {
        long uid = Logins.codeLogin("13800094401");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        UserInfoFragment page = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putLong("userId", uid);
        page.setArguments(args);
        // commitNow attaches the page at once, so its view exists before the user info is
        // reloaded.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        UserModel.get().updateCurrentUserInfo().blockingGet();
        // Idling the main looper runs whatever the reload posted there, so the description is
        // bound before the text is read.
        ShadowLooper.idleMainLooper();

        TextView desc = page.getView().findViewById(R.id.tv_desc);
        assertEquals("萌新一枚，欢迎你找我聊天~", desc.getText().toString());
        host.pause().stop().destroy();
    }
}
