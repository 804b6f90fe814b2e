/*
 * Drives MainActivity against ApiStubServer after logging a user in with Logins.codeLogin and
 * completing their profile. It then reads what the screen shows through the MainScreenViews and
 * ScreenViews helpers and Robolectric's shadows. Calls run in place on the test's thread, set
 * before each test and undone after it. The gift test undoes this early, so the screen's own calls
 * go to their threads while the looper is run until each dialog appears. Each test signs in its
 * own phone, because the server keeps accounts across the run.
 */
package com.dratavan.erban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.avroom.RoomLogins;
import com.dratavan.erban.avroom.dialog.NewFriendSignDialog;
import com.dratavan.erban.radish.signin.view.SignInDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.MainScreenViews.find;
import static com.dratavan.erban.MainScreenViews.openTab;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with a user logged in stays (no register screen); its "mine" tab shows that
 * user as the API has them, its dynamic tab the square, find and family pages, the find page's hall
 * messages as list rows in a box a few rows tall; a new user's gift is claimed from its dialog and the day's sign-in dialog
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PHONE = "13800000071";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        // Puts io and main-thread work on the trampoline, so each login's blockingGet and the
        // screen's answers finish in order on the test's thread.
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        // Clears both scheduler handlers so the real schedulers come back, for the next test or
        // for the rest of the gift test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs the phone in with its SMS code and completes its profile: a woman born 1995-06-07 with this nick. */
    private static void signIn(String phone, String nick) {
        // Clears the per-device code limit, requests the register-or-login code and logs in with
        // it, failing the test at once if the server refuses.
        Logins.codeLogin(phone);
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick(nick);
        info.setGender(UserInfo.GENDER_FEMALE);
        info.setBirthStr("1995-06-07");
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
    }

    /**
     * Drains the activities the screen asked to start and returns the class of the first one that
     * names a component, or null if none did. Intents without a component are skipped.
     */
    private static String nextScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void theMineTabShowsTheLoggedInUser() {
        signIn(PHONE, "小红");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Null means the main screen started no other screen, so the logged-in user was not sent
        // on to register or log in.
        assertEquals(null, nextScreen(activity));

        openTab(activity, "我的");
        // find matches the whole text exactly on a shown view, so the nick must be a label of its
        // own.
        assertTrue(find(activity.getWindow().getDecorView(), "小红") != null);
    }

    @Test
    public void theDynamicTabShowsItsSquareFindAndFamilyPages() throws InterruptedException {
        signIn("13800025011", "广场小青");
        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("广场上的一条动态");
        // Published before the screen exists, so the square's first load can already hold it.
        PublishModel.get().publish(body).blockingGet();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        openTab(activity, "动态");
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "广场"));
        assertNotNull(find(root, "发现"));
        assertNotNull(find(root, "家族"));
        // the square's 推荐 list shows the dynamic, its writer's nick once
        for (int i = 0; i < 500 && containing(root, "广场上的一条动态") == 0; i++) {
            // the next frame lays the list out
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // At most 500 rounds, each advancing the looper's clock 20 ms and sleeping 10 ms, so
            // about 5 s of real time before the assertion below fails.
            Thread.sleep(10);
        }
        assertTrue(containing(root, "广场上的一条动态") > 0);
        // containing counts every shown text holding the nick, so a second label with it would
        // give 2 and fail.
        assertEquals(1, containing(root, "广场小青"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aNewUsersGiftIsClaimedAndTheDaysSignInFollows() throws InterruptedException {
        signIn("13800025031", "新人小兰");
        // the app's calls on their own threads, as the screen makes them
        reset();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Runs the main looper for up to 5 s until the gift fragment is added under its tag. On
        // timeout the cast below yields null and getDialog throws.
        Logins.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("new_user_task_dialog") != null);
        NewFriendSignDialog gift = (NewFriendSignDialog) activity.getSupportFragmentManager().findFragmentByTag("new_user_task_dialog");
        tap(gift.getDialog().findViewById(R.id.img_confirm));
        Logins.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);

        assertTrue(ShadowToast.showedToast("成功领取新人礼包"));
        // Logins.await runs the looper until the wallet answer comes; after the claim the new
        // account holds 100 gold, compared within 0.001.
        assertEquals(100, ((WalletInfo) Logins.await(PayModel.get().getWalletInfo())).getGoldNum(), 0.001);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        main.pause().stop().destroy();
    }

    @Test
    public void theFindPagesHallMessagesAreListRows() throws InterruptedException {
        signIn("13800025041", "大厅小紫");
        // two messages of the user's in the hall, with the profile's default avatar and level badges
        InitialModel.get().init(true).blockingGet();
        Logins.waitFor(() -> PublicChatHallDataManager.get().getPublicChatHallId() > 0);
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // The id is a string for the message builder and parsed back to a long here; blockingFirst
        // waits only for the first entry result.
        PublicChatHallModel.get().enterRoom(Long.parseLong(hall), 1).blockingFirst();
        for (String words : new String[]{"大厅第一句", "大厅第二句"}) {
            PublicChatHallModel.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hall, words), false).blockingGet();
        }

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        openTab(main.get(), "动态");
        View root = main.get().getWindow().getDecorView();
        View findTab = find(root, "发现");
        // find returns the text view itself, so this climbs ancestors until one takes taps; it
        // fails if no ancestor has a listener.
        while (!findTab.hasOnClickListeners()) {
            findTab = (View) findTab.getParent();
        }
        tap(findTab);
        RecyclerView rows = main.get().findViewById(R.id.rv_hall_msg_list);
        // until the page has turned (frames drawn) and the level badges' pictures have come
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Each round lays the tree out, sends pre-draw and draws into the bitmap as a frame would.
        // It stops once the list is on screen and its last row's charm badge holds a picture.
        // getChildAt gives null while the list is empty.
        RoomLogins.waitFor(() -> {
            layOut(root);
            root.getViewTreeObserver().dispatchOnPreDraw();
            root.draw(frame);
            View last = rows.getChildAt(rows.getChildCount() - 1);
            ImageView charm = last == null ? null : last.findViewById(R.id.iv_charm_level);
            return onScreen(rows) && charm != null && charm.getDrawable() != null;
        });

        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(showsText(last, "大厅第二句"));
        // a row of a list, on the screen
        assertTrue(onScreen(rows.getChildAt(0)));
        // in a box a few rows tall (three at least), the latest row in view
        assertTrue(String.valueOf(rows.getHeight()), rows.getHeight() <= 600);
        // With a list 600 px tall, a row of 200 px passes and one of 201 px fails.
        assertTrue(last.getHeight() + " of " + rows.getHeight(), last.getHeight() * 3 <= rows.getHeight());
        // A bottom within the list's height means the latest row sits wholly inside the box, not
        // cut off below it.
        assertTrue(last.getBottom() <= rows.getHeight());
        main.pause().stop().destroy();
    }

    /** how many shown texts hold the words */
    private static int containing(View view, String words) {
        // Counts this view when it is a shown TextView containing the words, then adds its
        // descendants' counts; one label holding the words twice still counts once.
        int count = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(words) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += containing(((ViewGroup) view).getChildAt(i), words);
            }
        }
        return count;
    }
}
