/*
 * Drives the Mine tab of MainActivity against ApiStubServer. One test sets a user's nick and
 * avatar, checks the shown nick, and taps each entry, matching the started activity's class name
 * by its suffix. Another checks that the tab hands the logged-in uid to UserInfoUiMgr, and a third
 * destroys MeFragmentPresenter while a changeMode answer still waits on the main looper. The last
 * test gives one user wealth through a gift and compares the customer-service result for that user
 * with the result for a new user, using signUp and tapCustomerService for its repeated steps.
 */
package com.dratavan.erban.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.home.presenter.MeFragmentPresenter;
import com.dratavan.erban.home.view.HomeLoadView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.MainScreenViews.openTab;
import static com.dratavan.erban.MainScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab shows the logged-in user, and each of its entries opens the screen its tap names;
 * its customer service opens a chat for a user above level 1 and gives the app's refusal below.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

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
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        UserInfo info = new UserInfo();
        // passwordLogin returns the uid, so the update targets the user just logged in.
        info.setUid(Logins.passwordLogin("13800000191", Logins.PASSWORD));
        info.setNick("我的小号");
        info.setAvatar("http://127.0.0.1/a.png");
        // Blocks until the server holds the nick and avatar, so the tab shows them when it opens.
        UserModel.get().requestUpdateUserInfo(info).blockingGet();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        openTab(activity, "我的");
        View mine = activity.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        assertEquals("我的小号", ((TextView) mine.findViewById(R.id.tv_nick)).getText().toString());
        // Drains the activities MainActivity started on its own, so each read in the loop below
        // sees only the screen its tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }

        // ids and screens are parallel arrays: the entry at index i must start the screen named at
        // index i. Both follower counts open FansListActivity, and both the wallet and the diamond
        // entry open ChargeActivity.
        int[] ids = {R.id.cv_wallet, R.id.iv_edit, R.id.iv_head_portrait, R.id.tv_fans_num_title, R.id.tv_follow_num,
                R.id.tv_mine_shopping, R.id.tv_mine_lv, R.id.tv_mine_gift_record, R.id.ll_diamond};
        String[] screens = {"ChargeActivity", "UserInfoModifyActivity", "UserInfoActivity", "FansListActivity", "FansListActivity",
                "DecorationStoreActivity", "CommonWebViewActivity", "BillGiftIncomeGroupActivity", "ChargeActivity"};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Matching on "." plus the simple name means that, for example, a class named
            // MyFansListActivity would not pass for FansListActivity; the failure message names
            // the expected screen.
            assertTrue(screens[i], next != null && next.getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    @Test
    public void theMineTabHandsItsUserOn() {
        long uid = Logins.passwordLogin("13800086281", Logins.PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        openTab(controller.get(), "我的");
        // getUid returns a Long, hence Long.valueOf for the comparison.
        assertEquals(Long.valueOf(uid), UserInfoUiMgr.get().getUid());
        controller.pause().stop().destroy();
    }

    @Test
    public void aQuitStillPendingAtDestroyIsDropped() {
        RxAndroidPlugins.reset(); // answers wait on the main looper
        List<Integer> shown = new ArrayList<>();
        MeFragmentPresenter presenter = new MeFragmentPresenter();
        presenter.attachMvpView(new HomeLoadView() {
            @Override
            public void showMessage(int res, Object... args) {
                // Records every message resource shown; the test needs this list to stay empty.
                shown.add(res);
            }

            @Override
            public void showToast(String msg) {
            }

            @Override
            public void dismissLoading() {
            }
        });
        presenter.onCreatePresenter(null);
        presenter.changeMode(1);
        // changeMode(1) starts the quit, and destroying the presenter before the looper runs
        // leaves its answer pending; idling afterwards must deliver nothing to the view.
        presenter.onDestroyPresenter();
        ShadowLooper.idleMainLooper();
        assertTrue(shown.toString(), shown.isEmpty());
    }

    @Test
    public void customerServiceChatsOnlyAboveLevelOne() {
        // The shop signs up first so its uid exists to receive the gift.
        long shop = signUp("13800022042", "礼物店");
        signUp("13800022041", "送过礼的人");
        // The gold goes to the current user, who is the giver just signed up.
        ApiStubServer.addGold(AuthModel.get().getCurrentUid(), 100);
        // Loads the gift list for the shop's uid before gift 1002 is sent.
        GiftModel.get().refreshGiftList(String.valueOf(shop)).blockingGet();
        // a 100-gold gift: wealth level 2
        GiftModel.get().sendPersonalGift(1002, shop, 1, "", false).blockingGet();
        assertTrue(tapCustomerService() != null);

        // nothing spent or received: level 1, refused
        signUp("13800022043", "新来的人");
        // Null means no chat was opened; the refusal toast is checked next.
        assertEquals(null, tapCustomerService());
        assertEquals("对方不允许私聊", ShadowToast.getTextOfLatestToast());
    }

    private static long signUp(String phone, String nick) {
        UserInfo info = new UserInfo();
        info.setUid(Logins.passwordLogin(phone, Logins.PASSWORD));
        info.setNick(nick);
        UserModel.get().requestUpdateUserInfo(info).blockingGet();
        // Re-reads the current user after the update, so the app holds the new nick.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        return AuthModel.get().getCurrentUid();
    }

    /** Taps Mine's 客服: the chat it opens, or null. */
    private static Intent tapCustomerService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        openTab(activity, "我的");
        View mine = activity.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        tap(mine, "客服");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop().destroy();
        // Any other started screen, or none, counts as no chat, so the caller gets null.
        return chat != null && chat.getComponent().getClassName().endsWith(".NimP2PMessageActivity") ? chat : null;
    }
}
