package com.dratavan.erban.bills.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.bills.activities.TotalBillsActivity;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift income bills of a union's leader show the room income button, with its word; its statistics sum the gifts
 * given in the leader's room in the chosen range (today so far), not those given to the leader elsewhere. The list
 * shows the day's totals and the union's share of a gift received in the union's room.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftIncomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.stop(); // a fresh server: the leader's room may be open from other tests
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiStubServer.stop();
    }

    @After
    public void reset() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theRoomIncomeStatisticsSumTheRoomsGiftsOfTheRange() throws InterruptedException {
        Logins.runCallsInPlace();
        // the leader of the operator's union (Rooms.UNIONS) opens the union's room
        long leader = Logins.codeLogin("13700000101");
        AvRoomDataManager.get().mCurrentRoomInfo = AvRoomModel.get().openRoom(3, "星河大厅", null, null, null).blockingGet().getData();
        long sender = Logins.codeLogin("13800043061");
        ApiStubServer.addGold(sender, 200);
        GiftModel.get().refreshGiftList(String.valueOf(leader)).blockingGet();
        // three roses (10 gold each) in the room, and a 100-gold gift outside it
        GiftModel.get().sendRoomGift(1001, Collections.singletonList(leader), 3, "", false, false).blockingGet();
        GiftModel.get().sendPersonalGift(1002, leader, 1, "", false).blockingGet();
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        Logins.codeLogin("13700000101");
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // the screens get their answers after they open, as on a phone
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();

        ActivityController<TotalBillsActivity> hub = Robolectric.buildActivity(TotalBillsActivity.class).setup();
        ScreenViews.tap(hub.get().findViewById(R.id.bill_item_income));
        Intent started = shadowOf(hub.get()).getNextStartedActivity();
        ActivityController<BillGiftIncomeGroupActivity> bills = Robolectric.buildActivity(BillGiftIncomeGroupActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        GiftIncomeFragment income = null;
        for (Fragment page : bills.get().getSupportFragmentManager().getFragments()) {
            income = page instanceof GiftIncomeFragment ? (GiftIncomeFragment) page : income;
        }
        View icon = income.getView().findViewById(R.id.iv_gold_detail_income);
        Logins.waitFor(() -> shadowOf(icon).getOnClickListener() != null);
        // the button says what it opens
        assertEquals("收益记录", String.valueOf(icon.getContentDescription()));
        ScreenViews.tap(icon);
        Dialog statistics = ShadowDialog.getLatestDialog();
        TextView sum = statistics.findViewById(R.id.divide_into);
        ScreenViews.tap(statistics.findViewById(R.id.do_search));
        Logins.waitFor(() -> "分成总计30.00".equals(sum.getText().toString()));
        String shown = sum.getText().toString();
        statistics.dismiss();
        bills.pause().stop().destroy();
        hub.pause().stop().destroy();

        assertEquals("分成总计30.00", shown);
    }

    @Test
    public void aUnionLeadersIncomeShowsTheDaysTotalsAndTheUnionsShareOfEachGiftOfItsRoom() throws InterruptedException {
        Logins.runCallsInPlace();
        // the leader of the operator's other union (Rooms.UNIONS: its share 5%) opens the union's room
        long leader = Logins.codeLogin("13700000102");
        AvRoomDataManager.get().mCurrentRoomInfo = AvRoomModel.get().openRoom(3, "月光大厅", null, null, null).blockingGet().getData();
        long sender = Logins.codeLogin("13800048051");
        ApiStubServer.addGold(sender, 200);
        GiftModel.get().refreshGiftList(String.valueOf(leader)).blockingGet();
        // four roses (40 gold: 20 diamonds) in the room, and a 100-gold gift (50 diamonds) outside it
        GiftModel.get().sendRoomGift(1001, Collections.singletonList(leader), 4, "", false, false).blockingGet();
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        GiftModel.get().sendPersonalGift(1002, leader, 1, "", false).blockingGet();
        Logins.codeLogin("13700000102");
        UserModel.get().updateCurrentUserInfo().blockingGet();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();

        ActivityController<TotalBillsActivity> hub = Robolectric.buildActivity(TotalBillsActivity.class).setup();
        ScreenViews.tap(hub.get().findViewById(R.id.bill_item_income));
        ActivityController<BillGiftIncomeGroupActivity> bills = Robolectric.buildActivity(BillGiftIncomeGroupActivity.class,
                shadowOf(hub.get()).getNextStartedActivity()).setup();
        View screen = bills.get().getWindow().getDecorView();
        Logins.waitFor(() -> {
            ScreenViews.layOut(screen);
            return ScreenViews.showsText(screen, "总计 70.00");
        });
        // the day's header: all the diamonds and the union's share; the roses' row: the union's share of them
        View total = ScreenViews.findText(screen, "总计 70.00");
        View header = (View) total.getParent().getParent();
        View roses = (View) ScreenViews.findText(screen, "玫瑰").getParent().getParent();
        TextView share = roses.findViewById(R.id.union_profit);
        boolean shown = ScreenViews.onScreen(total) && ScreenViews.showsText(header, "1.00") && ScreenViews.onScreen(share);
        String rowShare = share.getText().toString();
        bills.pause().stop().destroy();
        hub.pause().stop().destroy();

        assertTrue(shown);
        assertEquals("1.00", rowShare);
    }
}
