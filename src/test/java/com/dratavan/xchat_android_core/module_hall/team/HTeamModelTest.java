/*
 * Logs a hall owner in through ApiStubServer, creates a group chat with HTeamModel and checks that
 * the hall's group list returns it with its name, with the creator in it and holding the OWNER
 * role. The login step points RxNet at the stub and makes computation-scheduler work run in place.
 * It also sets the hall id on HallModel before any team call is made, and the After step undoes
 * the scheduler hooks.
 */
package com.dratavan.xchat_android_core.module_hall.team;

import android.app.Application;

import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.RoleType;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.evveza.im.WJSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A hall owner creates a group chat through HTeamModel against the API stand-in; the hall's group
 * list then shows it, with the creator inside it as its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class HTeamModelTest {
    private static final String PHONE = "13800000091";
    private static final String PASSWORD = "secret123";
    private static final long HALL_ID = 5001;

    @Before
    public void login() {
        ApiStubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        WJSDK.init(app, "test-app");
        // Every request goes to the stub's url and through a ParamsInterceptor given os=android.
        RxNet.init(app).setBaseUrl(ApiStubServer.url())
                .addInterceptor(new ParamsInterceptor(Collections.singletonMap("os", "android"))).build();
        Logins.runCallsInPlace();
        // Trampoline runs computation-scheduler work on the calling thread, so blockingGet gets
        // its results without waiting on other threads.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        Logins.passwordLogin(PHONE, PASSWORD);
        HallModel.get().setHallId(HALL_ID);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void createdTeamAppearsInHallGroupList() {
        HTeamInfo created = HTeamModel.get().createHTeam(HALL_ID, "", "周末开黑", "", 1).blockingGet();
        assertNotNull(created.getTid());

        List<HTeamInfo> list = HTeamModel.get().getGroupChatList("").blockingGet();
        HTeamInfo listed = null;
        // Matched by chat id rather than by position, since the list may hold other groups; the
        // last match wins.
        for (HTeamInfo info : list) {
            if (info.getChatId() == created.getChatId()) {
                listed = info;
            }
        }
        assertNotNull(listed);
        assertEquals("周末开黑", listed.getName());
        // The creator is both inside the chat and its owner.
        assertTrue(listed.isInChat());
        assertEquals(RoleType.OWNER, listed.getRole());
    }
}
