package com.dratavan.erban.module_hall.hall.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hall home page: a user who joined a hall by its secret code (the stand-in's hall 1, code
 * 8888; the first to join is its owner) sees the hall's name, the owner's menus and the button
 * that creates a group chat; the income menu shows the day's income on opening and the week's on
 * its tab; the owner finds a user by ID and invites him. Taps land on views that lie on a laid-out
 * 1080 x 1920 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHallActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** The hall's owner (the first to join the stand-in's hall 1) on the hall page. */
    private static ModuleHallActivity ownersHallPage() throws InterruptedException {
        Logins.runCallsInPlace();
        Logins.passwordLogin("13900000951", Logins.PASSWORD);
        Logins.completeProfile("厅主阿星", UserInfo.GENDER_MALE, "1990-01-01");
        if (UserModel.get().updateCurrentUserInfo().blockingGet().getHallId() <= 0) {
            assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("8888").blockingGet());
            UserModel.get().updateCurrentUserInfo().blockingGet();
        }
        shadowOf(Looper.getMainLooper()).idle();
        RxAndroidPlugins.reset(); // results reach the screen through the main looper, as in the app
        ModuleHallActivity hall = Robolectric.buildActivity(ModuleHallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return hall;
    }


    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homePageShowsTheJoinedHallAndItsMenus() throws InterruptedException {
        ModuleHallActivity hall = ownersHallPage();

        List<String> texts = new ArrayList<>();
        collect(hall.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("星光厅"));
        RecyclerView menus = hall.findViewById(R.id.rv_option); // the menus are pictures, one per option
        assertEquals(View.VISIBLE, menus.getVisibility());
        assertEquals(3, menus.getAdapter().getItemCount()); // the owner's: income, add members, hall build
        assertEquals(View.VISIBLE, hall.findViewById(R.id.tv_create_group).getVisibility());

        // the income menu opens the day's income at once: each member's gifts, the owner's row too
        String nick = "厅主阿星";
        tap(menus.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_bg_item));
        ActivityController<IncomeStatisticsActivity> income = Robolectric.buildActivity(IncomeStatisticsActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = income.get().getWindow().getDecorView();
        layOut(screen);
        assertTrue(onScreen((View) findText(screen, nick).getParent())); // the owner's row (the machine draws no CJK: the nick is 0 px wide)
        assertFalse(((TextView) income.get().findViewById(R.id.tv_total)).getText().toString().isEmpty());

        // and the week's on its tab
        tap(findText(screen, "每周统计"));
        ViewPager pages = income.get().findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll(); // the pager's scroll to the tab, as the next frame draws it
        layOut(screen);
        assertTrue(onScreen((View) findText(pages.getChildAt(1), nick).getParent()));
        income.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theOwnerFindsAUserByIdAndInvitesHim() throws InterruptedException {
        Logins.runCallsInPlace();
        Logins.passwordLogin("13900000952", Logins.PASSWORD);
        String id = String.valueOf(UserModel.get().updateCurrentUserInfo().blockingGet().getErbanNo());
        ModuleHallActivity hall = ownersHallPage();

        RecyclerView menus = hall.findViewById(R.id.rv_option);
        tap(menus.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_bg_item));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(findText(dialog, "ID添加"));
        ActivityController<HallSearchActivity> search = Robolectric.buildActivity(HallSearchActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = search.get().getWindow().getDecorView();
        EditText box = search.get().findViewById(R.id.search_edit);
        tap(box);
        box.setText(id);
        tap(findText(screen, "搜索"));

        RecyclerView results = ((ViewPager) search.get().findViewById(R.id.view_pager)).findViewById(R.id.recycler_view);
        layOut(screen);
        tap(results.getChildAt(0).findViewById(R.id.container));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(findText(confirm, "确定"));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        search.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theIncomeDatePickerCanBeOpenedAgainAfterTheScreenTurns() {
        ActivityController<IncomeStatisticsActivity> income = Robolectric.buildActivity(IncomeStatisticsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tap(income.get().findViewById(R.id.ll_day_group));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        income.recreate(); // the picker, restored without its settings, goes away
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(income.get().getSupportFragmentManager().findFragmentByTag("year_month_day"));
        tap(income.get().findViewById(R.id.ll_day_group));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        income.pause().stop().destroy();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
