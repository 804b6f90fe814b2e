package com.dratavan.erban.home.activity;

import android.view.View;
import android.view.ViewGroup;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The make-friend page refreshes itself on opening: the refresh it starts reaches the listener the
 * page sets right after, loads the pushed rooms and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendActivityTest {

    @BeforeClass
    public static void startApi() {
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

    @Test
    public void openingThePageLoadsItsListAndStopsRefreshing() {
        CodeModel.get().sendCode("13800000741", 13).blockingGet();
        AuthModel.get().smsCodeLogin("13800000741", ApiStubServer.smsCode("13800000741"), "", "").blockingGet();

        MakeFriendActivity page = Robolectric.buildActivity(MakeFriendActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        SmartRefreshLayout refresh = find(page.getWindow().getDecorView());
        assertNotNull(refresh);
        assertFalse(refresh.isRefreshing());
    }

    private static SmartRefreshLayout find(View view) {
        if (view instanceof SmartRefreshLayout) {
            return (SmartRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SmartRefreshLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
