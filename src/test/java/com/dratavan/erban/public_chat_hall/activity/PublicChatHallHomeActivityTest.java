/*
 * Drives the public chat hall page under Robolectric against the stub API server. Before each test
 * an account is registered, or reused if it already exists, then logged in and given a completed
 * profile. Each test opens the page through openPublicChatHallPage from a bare host activity and
 * builds the page from the intent that call recorded. One test sends a text into the hall whose id
 * the data manager holds and checks that the message list gains one row showing it; the other taps
 * the headline tab and then back. Rx computation work runs on the trampoline during a test, and
 * the plugins are reset afterwards.
 */
package com.dratavan.erban.public_chat_hall.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.R;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public chat hall page, opened as the app opens it: the start (client/init) names the hall, a
 * user whose info has loaded is in it, and a text message sent into the hall shows in the page's
 * message list; a finger on the 头条 tab turns the page to the headlines, and on back leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallHomeActivityTest {
    /**
     * Both tests use the same credentials, so from the second test on, register meets an existing
     * account and the catch below absorbs that.
     */
    private static final String PHONE = "13800000721";
    private static final String PASSWORD = "secret123";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void logIn() {
        Logins.runCallsInPlace();
        // Computation-scheduler work runs on the calling thread, so blockingGet calls and the
        // page's background loads finish before the next line instead of racing the assertions.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // The code requested here is read back from the server by smsCode on the next call, so
        // registration needs no real SMS.
        AuthModel.get().requestSMSCode(PHONE, CodeType.REGISTER).blockingGet();
        try {
            AuthModel.get().register(PHONE, ApiStubServer.smsCode(PHONE), null, PASSWORD, null, null).blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        // Only the splash screen's start-up side effects are wanted; destroying it straight after
        // setup keeps it from lingering into the test.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        AuthModel.get().login(PHONE, PASSWORD, null, null).blockingGet();
        // the profile, completed without a picture, loads the user's info
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick("大厅客人");
        // Blocking here makes sure the user's info is in place before any page opens.
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
    }

    @After
    public void reset() {
        // Resetting both plugin sets keeps the trampoline handler from logIn out of later test
        // classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void messageSentIntoTheHallShowsOnThePage() {
        // opened from a screen, as the find tab and the gift notices do
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the started intent on the host's shadow, so the test builds the
        // page from that intent itself and checks its target class first.
        PublicChatHallHomeActivity.openPublicChatHallPage(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PublicChatHallHomeActivity.class.getName(), started.getComponent().getClassName());
        PublicChatHallHomeActivity page = Robolectric.buildActivity(PublicChatHallHomeActivity.class, started).setup().get();
        // Drains queued main-looper work so the page's initial loads have been delivered to the
        // list before its rows are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.messageListView);
        assertNotNull(list);
        // The row count is taken before sending, so the check tolerates rows already present: for
        // example, 4 before means 5 expected after.
        int before = list.getAdapter().getItemCount();

        long hallId = PublicChatHallDataManager.get().getPublicChatHallId();
        // A positive id shows that start-up filled in the hall; the message is addressed to its
        // decimal string form.
        assertTrue(hallId > 0);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(hallId), "大家好");
        PublicChatHallModel.get().sendChatRoomMessage(message, false).blockingGet();
        // Idling delivers the send's result to the page, and laying out the list binds the new row
        // so showsText can find its text.
        ShadowLooper.idleMainLooper();
        layOut(list);

        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertTrue(showsText(list, "大家好"));
    }

    @Test
    public void theHeadlineTabAndBackTakeAFinger() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicChatHallHomeActivity.openPublicChatHallPage(host);
        PublicChatHallHomeActivity page = Robolectric.buildActivity(PublicChatHallHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The pager starts on index 0; the headline tab is expected to move it to index 1.
        assertEquals(0, pager.getCurrentItem());

        // The tab is found by its label in the whole window rather than by an id.
        tap(findText(page.getWindow().getDecorView(), "头条"));
        assertEquals(1, pager.getCurrentItem());

        tap(page.findViewById(R.id.iv_back));
        // A finishing page shows that the back button ended the activity.
        assertTrue(page.isFinishing());
    }
}
