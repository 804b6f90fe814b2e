package com.dratavan.erban.radish.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;
import com.dratavan.xchat_android_core.radish.task.TaskModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in notice the server sends at the day's first login opens the sign-in calendar, where the user signs
 * the 28th day of the round, takes the 3-day package, turns the reminder on, makes up a missed day of this week
 * (with the radish of the day's sign-in mission, both in its 米豆记录) and draws from the gold pool.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInCalendarTest {
    /** the official secretary, who sends the server's notices */
    private static final String SECRETARY = "10499850";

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
    public void theNoticeOpensTheCalendarWhereTheUserDrawsTakesARewardTurnsTheReminderOnAndMakesUpADay() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60719");
        Logins.runCallsInPlace();
        long uid = Logins.codeLogin("13800043301");
        Logins.completeProfile("签到的人", 1, "1995-06-07");
        // before this run: signed 30 to 4 days ago (27 days; this week of the round began 2 days ago), certified
        int[] before = new int[27];
        for (int i = 0; i < before.length; i++) {
            before[i] = 30 - i;
        }
        ApiStubServer.signedBefore(uid, before);
        ApiStubServer.certify(uid);
        UserModel.get().updateCurrentUserInfo().blockingGet();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();

        ActivityController<SignInActivity> calendar = openFromNotice();
        SignInActivity screen = calendar.get();
        TextView op = screen.findViewById(R.id.tv_sign_in_op);
        ScreenViews.tap(op); // 点我签到: the 28th day
        Logins.waitFor(() -> screen.getString(R.string.label_draw_gold).contentEquals(op.getText()));
        assertEquals(screen.getString(R.string.label_draw_gold), op.getText().toString());

        // the 3-day package
        View first = screen.findViewById(R.id.il_first);
        ScreenViews.tap(first);
        View prize = screen.findViewById(R.id.cl_reward_anim_container);
        Logins.waitFor(() -> prize.isShown() && ((TextView) first.findViewById(R.id.tv_reward)).getText().toString().startsWith("已领取"));
        assertEquals("已领取\n3天", ((TextView) first.findViewById(R.id.tv_reward)).getText().toString());
        ScreenViews.tap(prize);

        // the reminder
        TutuSwitchView reminder = screen.findViewById(R.id.switch_sign_in_notice);
        ScreenViews.tap(reminder);
        Logins.waitFor(reminder::isEnabled);
        assertTrue(reminder.isOn());

        // a missed day of this week (day 1, two days ago), for the radish of today's sign-in mission
        Logins.await(new TaskModel().receivePrice(1, 12));
        RecyclerView week = screen.findViewById(R.id.rv_reward_list);
        ScreenViews.layOut(screen.getWindow().getDecorView());
        View day1 = week.getChildAt(0);
        assertEquals("去补签", ((TextView) day1.findViewById(R.id.tv_replenish_status)).getText().toString());
        ScreenViews.tap(day1);
        Logins.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ScreenViews.tap(ScreenViews.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Logins.waitFor(() -> {
            ScreenViews.layOut(screen.getWindow().getDecorView());
            TextView status = week.getChildAt(0).findViewById(R.id.tv_replenish_status);
            return "已补签".contentEquals(status.getText()) && status.isShown();
        });
        assertEquals("已补签", ((TextView) week.getChildAt(0).findViewById(R.id.tv_replenish_status)).getText().toString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(ScreenViews.findText(done.getWindow().getDecorView(), "补签成功"));
        done.dismiss();

        // 米豆记录, as the 米豆 page's title action opens it: 收入 lists the mission's radish under today's date, 支出 the make-up
        BillGiftIncomeGroupActivity.startActivity(screen, BillGiftIncomeGroupActivity.TYPE_SLIVE_ALL_RECORD);
        ActivityController<BillGiftIncomeGroupActivity> records = Robolectric.buildActivity(BillGiftIncomeGroupActivity.class,
                started(screen, BillGiftIncomeGroupActivity.class)).setup();
        View bills = records.get().getWindow().getDecorView();
        Logins.waitFor(() -> shown(bills, "任务奖励"));
        View today = ScreenViews.findText(ScreenViews.firstRecyclerView(bills), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertTrue("收入 lists no 任务奖励 +10 under today", shown(bills, "任务奖励") && shown(bills, "+10") && today != null && ScreenViews.onScreen(today));
        ScreenViews.tap((View) ScreenViews.findText(bills, "支出").getParent());
        Logins.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the pager scrolls to the tab's page frame by frame
            bills.findViewById(R.id.vp_bill_gift_income_group).computeScroll();
            return shown(bills, "补签") && shown(bills, "-10");
        });
        assertTrue("支出 lists no 补签 -10", shown(bills, "补签") && shown(bills, "-10"));
        records.pause().stop().destroy();

        // the draw: 1% of the pool
        ScreenViews.tap(op);
        Logins.waitFor(() -> op.getText().toString().startsWith("本次瓜分获得"));
        assertTrue(op.getText().toString(), op.getText().toString().matches("本次瓜分获得[0-9]+金币"));
        calendar.pause().stop().destroy();

        // opened again, the calendar shows the reminder on
        ActivityController<SignInActivity> again = Robolectric.buildActivity(SignInActivity.class).setup();
        TutuSwitchView shown = again.get().findViewById(R.id.switch_sign_in_notice);
        Logins.waitFor(shown::isOn);
        assertTrue(shown.isOn());
        again.pause().stop().destroy();
    }

    /** The chat with the secretary, opened as its row does, and its sign-in notice tapped: the calendar it starts. */
    private static ActivityController<SignInActivity> openFromNotice() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // registers the chat's cards
        Activity from = Robolectric.setupActivity(Activity.class);
        // the chat opens once the secretary's notice has come (a chat with a new user's contact is allowed)
        Intent[] opened = {null};
        for (int i = 0; i < 10 && opened[0] == null; i++) {
            NimP2PMessageActivity.start(from, SECRETARY);
            Logins.waitFor(() -> (opened[0] = started(from, NimP2PMessageActivity.class)) != null);
        }
        assertNotNull("no chat with the secretary", opened[0]);
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class, opened[0]).setup();
        P2PMessageFragment fragment = (P2PMessageFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        RecyclerView list = fragment.getMessageListPanel().getMessageListView();
        View[] notice = {null};
        Logins.waitFor(() -> {
            ScreenViews.layOut(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                View found = list.getChildAt(i).findViewById(R.id.ll_sign_in_container);
                notice[0] = found != null && found.isShown() ? found : notice[0];
            }
            return notice[0] != null;
        });
        assertNotNull("no sign-in notice", notice[0]);
        assertTrue(texts(notice[0]).contains("签到提醒"));
        ScreenViews.tap(notice[0]);
        Intent started = started(chat.get(), SignInActivity.class);
        assertNotNull("the notice opened no calendar", started);
        chat.pause().stop().destroy();
        main.pause().stop().destroy();
        ActivityController<SignInActivity> calendar = Robolectric.buildActivity(SignInActivity.class, started).setup();
        TextView op = calendar.get().findViewById(R.id.tv_sign_in_op);
        Logins.waitFor(() -> calendar.get().getString(R.string.status_point_me_to_sign_in).contentEquals(op.getText()));
        return calendar;
    }

    /** The screen of this class among the activities started so far, or null. */
    private static Intent started(Activity by, Class<?> screen) {
        for (Intent next; (next = shadowOf(by).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Whether the laid-out screen shows this text where a finger reaches it. */
    private static boolean shown(View screen, String text) {
        ScreenViews.layOut(screen);
        View view = ScreenViews.findText(screen, text);
        return view != null && ScreenViews.onScreen(view);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
