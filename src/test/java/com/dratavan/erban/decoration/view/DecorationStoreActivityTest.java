/*
 * Tests the decoration store against the API stub. Each test logs in, adds gold and opens the
 * store or the my-decorations screen from a bare activity through the screen's own start method.
 * It then taps through a purchase, wear or gift flow and checks the outcome through the models:
 * wallet balance, owned cars, worn or owned head wear. recycler and texts walk the view tree to
 * find lists and collect displayed text. Calls run in place for the whole of each test, and the Rx
 * plugins are reset after it.
 */
package com.dratavan.erban.decoration.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.decoration.adapter.CarShopAdapter;
import com.dratavan.erban.decoration.adapter.HeadWearShopAdapter;
import com.dratavan.erban.ui.user.decorationsend.AttentionFragment;
import com.dratavan.erban.ui.user.decorationsend.DecorationSendActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying an entrance effect (car) in the decoration store, opened on its car tab as the chat
 * router opens it: the order goes to the server, which takes the price from the wallet, or refuses
 * when the wallet holds too little and the store offers a top-up instead. A head wear bought in
 * the store (opened as the mine tab opens it) is then worn from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationStoreActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        // Set before each test, so logins and the store's network calls run in place for the whole
        // test.
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        // Clears the Rx hooks after each test so that they do not leak into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static long login(String phone) {
        long uid = Logins.codeLogin(phone);
        // The current user's info is refreshed, with the test waiting on the result, before any
        // screen is opened.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        return uid;
    }

    /** Opens the car tab, picks the first car (500 gold) and confirms the order; returns the last dialog. */
    private static Dialog buyFirstCar(long uid) {
        // A bare activity stands in as the chat screen so that the Intent built by start can be
        // captured and used to build the store.
        Activity chat = Robolectric.setupActivity(Activity.class);
        DecorationStoreActivity.start(chat, uid, DecorationStoreActivity.TAB_CAR);
        Intent started = Shadows.shadowOf(chat).getNextStartedActivity();
        DecorationStoreActivity store = Robolectric.buildActivity(DecorationStoreActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        CarShopAdapter cars = null;
        // The car tab's fragment supplies the adapter; if several StoreCarFragments exist, the
        // last one's adapter is kept.
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoreCarFragment) {
                cars = ((StoreCarFragment) fragment).getCarShopAdapter();
            }
        }
        // The stub is expected to list exactly two cars.
        assertEquals(2, cars.getData().size());
        // Calls the item listener directly with a null view to select position 0 without laying
        // out the list.
        cars.getOnItemClickListener().onItemClick(cars, null, 0);
        ScreenViews.tap(store.findViewById(R.id.tv_buy));
        // Taps ok on the confirmation dialog that the buy tap opened.
        ScreenViews.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        ShadowLooper.idleMainLooper();
        // After the order, the latest dialog is the success tip or the refusal, which the two car
        // tests read.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyingTakesThePriceFromTheWallet() {
        long uid = login("13800000782");
        // 1000 gold is enough for the 500-gold car, leaving 500.
        ApiStubServer.addGold(uid, 1000);

        Dialog tip = buyFirstCar(uid);

        assertTrue(texts(tip.getWindow().getDecorView()).contains("购买成功"));
        // 1000 - 500 = 500; the 0.001 delta is there because the balance is compared as a
        // floating-point value.
        assertEquals(500, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        List<CarInfo> mine = CarModel.get().getMyCars().blockingGet().getData();
        assertEquals(1, mine.size());
        assertEquals("小黄鸭", mine.get(0).getName());
    }

    @Test
    public void tooLittleGoldIsRefusedWithATopUpOffer() {
        long uid = login("13800000783");
        // 100 gold is below the 500-gold price, so the order is expected to be refused.
        ApiStubServer.addGold(uid, 100);

        Dialog refusal = buyFirstCar(uid);

        assertTrue(texts(refusal.getWindow().getDecorView()).contains("余额不足，请充值"));
        // After the refusal the balance is still the 100 added and no car is owned.
        assertEquals(100, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        assertTrue(CarModel.get().getMyCars().blockingGet().getData().isEmpty());
    }

    @Test
    public void aBoughtHeadWearIsWornFromTheMineTab() {
        long uid = login("13800001506");
        ApiStubServer.addGold(uid, 1000);
        Activity mine = Robolectric.setupActivity(Activity.class);
        // Opened without a tab argument, as the mine tab opens it.
        DecorationStoreActivity.start(mine, uid);
        DecorationStoreActivity store = Robolectric.buildActivity(DecorationStoreActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        HeadWearShopAdapter shop = null;
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            // The ternary keeps the last HeadWearShopFragment's adapter seen, or null if the store
            // has none.
            shop = fragment instanceof HeadWearShopFragment ? ((HeadWearShopFragment) fragment).getHeadWearAdapter() : shop;
        }
        shop.getOnItemClickListener().onItemClick(shop, null, 0);
        ScreenViews.tap(store.findViewById(R.id.tv_buy));
        ScreenViews.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        ShadowLooper.idleMainLooper();
        // From the 1000 added, 800 remain, so the first head wear cost 200.
        assertEquals(800, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);

        // Switches to the owned-decorations tab, whose fragment is then looked up below.
        ScreenViews.tap(store.findViewById(R.id.rb_my_dress));
        ShadowLooper.idleMainLooper();
        RecyclerView owned = null;
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            owned = fragment instanceof MyHeadWearFragment ? recycler(fragment.getView()) : owned;
        }
        BaseQuickAdapter wear = (BaseQuickAdapter) owned.getAdapter();
        assertEquals(1, wear.getData().size());
        // Selects the single owned head wear; the tv_go_send tap then wears it.
        wear.getOnItemClickListener().onItemClick(wear, null, 0);
        ScreenViews.tap(store.findViewById(R.id.tv_go_send));
        ShadowLooper.idleMainLooper();

        // Read from the user info the server returns, not from the screen.
        assertEquals("猫耳", UserModel.get().getUserInfo(uid).blockingGet().getUserHeadwear().getHeadwearName());
    }

    @Test
    public void aHeadWearIsGivenToAFollowedUser() {
        // The friend logs in first so the account exists; the second login makes uid the current
        // user who follows and buys.
        long friend = login("13800003802");
        long uid = login("13800003803");
        // Follows the friend, so the friend appears in the gift screen's list of followed users.
        PraiseModel.get().praise(friend, true).blockingGet();
        ApiStubServer.addGold(uid, 1000);
        Activity mine = Robolectric.setupActivity(Activity.class);
        DecorationStoreActivity.start(mine, uid);
        DecorationStoreActivity store = Robolectric.buildActivity(DecorationStoreActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HeadWearShopFragment) {
                // Taps the first laid-out row of the shop list, not the item listener as in the
                // other tests.
                ScreenViews.tap(recycler(fragment.getView()).getChildAt(0));
            }
        }

        ScreenViews.tap(store.findViewById(R.id.tv_go_send));
        // The send screen is built from the Intent that tapping tv_go_send started in the store.
        DecorationSendActivity send = Robolectric.buildActivity(DecorationSendActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView follows = null;
        for (Fragment fragment : send.getSupportFragmentManager().getFragments()) {
            follows = fragment instanceof AttentionFragment ? recycler(fragment.getView()) : follows;
        }
        ScreenViews.tap(follows.getChildAt(0).findViewById(R.id.tv_send));
        // The follow list is expected to fill the 1080 px width and to sit directly inside
        // swipe_refresh.
        assertEquals(1080, follows.getWidth());
        assertEquals(R.id.swipe_refresh, ((View) follows.getParent()).getId());
        ScreenViews.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        // Giving charges the buyer as buying does: 1000 - 200 = 800.
        assertEquals(800, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        // Logging back in as the friend makes the head wear list below the friend's own.
        login("13800003802");
        assertEquals("猫耳", HeadwearModel.get().getHeadWearListV2().blockingGet().getData().get(0).getHeadwearName());
    }

    @Test
    public void myDecorationsListsTheHeadWearOwned() {
        login("13800003804");
        ApiStubServer.addGold(AuthModel.get().getCurrentUid(), 1000);
        // Both head wears are bought through the model, so the screen opens on two owned items.
        HeadwearModel.get().buyHeadWearV2(1, 0).blockingGet();
        HeadwearModel.get().buyHeadWearV2(2, 0).blockingGet();
        Activity mine = Robolectric.setupActivity(Activity.class);
        MyDecorationActivity.start(mine, 0);
        MyDecorationActivity screen = Robolectric.buildActivity(MyDecorationActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView owned = recycler(screen.findViewById(R.id.viewpager));
        // Lays the list out so that its rows exist as children before they are counted.
        ScreenViews.layOut(owned.getRootView());
        assertEquals(2, owned.getChildCount());
        // The second row is expected within the visible area, not only created.
        assertTrue(ScreenViews.onScreen(owned.getChildAt(1)));
        assertTrue(texts(owned).contains("兔耳"));
    }

    /**
     * Depth-first, in child order, starting with the view itself; returns null for a null view or
     * a tree with no RecyclerView.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Appends each TextView's text, followed by a newline, in tree order, so a contains() check
     * can search every label under the view.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
