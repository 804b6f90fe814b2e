package com.dratavan.erban.module_hall.hall.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hall home page: a user who joined a hall by its secret code (the stand-in's hall 1, code
 * 8888; the first to join is its owner) sees the hall's name, the owner's menus and the button
 * that creates a group chat; the income menu shows the day's income on opening.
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

    @Test
    public void homePageShowsTheJoinedHallAndItsMenus() {
        Logins.runCallsInPlace();
        Logins.passwordLogin("13900000951", Logins.PASSWORD);

        assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("8888").blockingGet());
        UserModel.get().updateCurrentUserInfo().blockingGet();
        shadowOf(Looper.getMainLooper()).idle();

        RxAndroidPlugins.reset(); // results reach the screen through the main looper, as in the app
        ModuleHallActivity hall = Robolectric.buildActivity(ModuleHallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collect(hall.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("星光厅"));
        RecyclerView menus = hall.findViewById(R.id.rv_option); // the menus are pictures, one per option
        assertEquals(View.VISIBLE, menus.getVisibility());
        assertEquals(3, menus.getAdapter().getItemCount()); // the owner's: income, add members, hall build
        assertEquals(View.VISIBLE, hall.findViewById(R.id.tv_create_group).getVisibility());

        // the income menu opens the day's income at once: each member's gifts, the owner's row too
        menus.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_bg_item).performClick();
        ActivityController<IncomeStatisticsActivity> income = Robolectric.buildActivity(IncomeStatisticsActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        texts.clear();
        collect(income.get().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(UserModel.get().getCacheLoginUserInfo().getNick()));
        assertFalse(((TextView) income.get().findViewById(R.id.tv_total)).getText().toString().isEmpty());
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
