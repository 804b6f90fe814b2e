/*
 * Drives MakeFriendActivity under Robolectric against ApiStubServer, with Rx calls run in place on
 * the test thread and the plugin hooks reset after each test. One test checks that opening the
 * page ends with its refresh layout no longer refreshing. Another earns radish by claiming the
 * daily sign-in mission in the task centre, opens a room so the page has one to push, pushes it
 * through the dialog, and checks the toast and the drop in balance. The two dialog tests share
 * openPushDialog, which leaves its controller in the page field so reset() destroys it.
 */
package com.dratavan.erban.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.radish.task.activity.TaskCenterActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The make-friend page refreshes itself on opening: the refresh it starts reaches the listener the
 * page sets right after, loads the pushed rooms and ends. Its push button pushes the user's room to
 * the home page, paid with radish (米豆) that a mission of the task centre paid; its dialog closes by
 * its cross, and its radish balance opens the task page.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendActivityTest {

    /**
     * Assigned only in openPushDialog, and reset() tears it down after each test; a test that
     * keeps its controller in a local variable of the same name must destroy that controller
     * itself.
     */
    private ActivityController<MakeFriendActivity> page;

    @BeforeClass
    public static void startApi() {
        // Started once for the class; every login and model call below goes to it.
        ApiStubServer.start();
    }

    @Before
    public void inTurn() {
        // Done before each test because reset() undoes the Rx plugin hooks after each one, so the
        // next test would otherwise run its calls off this thread.
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        if (page != null) {
            // Only openPushDialog fills the field, so for the other tests this check skips the
            // teardown.
            page.pause().stop().destroy();
        }
        // Clears the scheduler hooks so the next test starts from Rx's defaults.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void openingThePageLoadsItsListAndStopsRefreshing() {
        // Each test logs in with its own number, so a balance or room left by one test is not seen
        // by another.
        Logins.codeLogin("13800000741");

        MakeFriendActivity page = Robolectric.buildActivity(MakeFriendActivity.class).setup().get();
        // Runs what setup posted to the main looper, including the end of the refresh, before the
        // layout is checked.
        ShadowLooper.idleMainLooper();

        // Found by walking the decor view; find returns the first SmartRefreshLayout in
        // depth-first order.
        SmartRefreshLayout refresh = find(page.getWindow().getDecorView());
        assertNotNull(refresh);
        // False only once the load has both started and finished; a refresh that never ended would
        // leave it true.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void pushesARoomPaidWithTheRadishOfAMission() {
        Logins.codeLogin("13800022001");
        // a device always has an ANDROID_ID; the sign-in sends an id made from it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60722");
        // blockingGet makes the sign-in complete before the task centre loads, so the centre opens
        // with the day's sign-in already recorded.
        new SignInModel().sign().blockingGet();
        // the daily sign-in mission pays radish, claimed in the task centre
        ActivityController<TaskCenterActivity> tasks = Robolectric.buildActivity(TaskCenterActivity.class).setup();
        ShadowLooper.idleMainLooper();
        View screen = tasks.get().getWindow().getDecorView();
        View row = null;
        // At most three measure-and-layout passes: one may only add the pager's pages, and a later
        // one lets a page's list lay out its rows; the loop stops once the mission's title text is
        // found.
        for (int i = 0; i < 3 && row == null; i++) {
            // the pager adds its pages when measured, and a page's list its rows when laid out
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
            row = findText(screen, "每日签到");
        }
        // Climbs from the title text to the view that sits directly in the RecyclerView, so the
        // status button is looked up inside this mission's row and not another's.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Tapping the status claims the mission's reward; the wallet read next must then hold 10.
        row.findViewById(R.id.tv_operation_status).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, RadishModel.get().updateRadishWallet().blockingGet().getAmount());
        tasks.pause().stop().destroy();

        // The room returned by openRoom (type 3, with a title) goes into mCurrentRoomInfo so the
        // push dialog has the user's own room to push.
        RoomInfo room = AvRoomModel.get().openRoom(3, "推送小屋", null, null, null).blockingGet().getData();
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        ActivityController<MakeFriendActivity> page = Robolectric.buildActivity(MakeFriendActivity.class).setup();
        tap(page.get().findViewById(R.id.tv_push_room));
        Dialog push = ShadowDialog.getLatestDialog();
        ((EditText) push.findViewById(R.id.edit_content)).setText("快来玩");
        tap(push.findViewById(R.id.tv_push_room));
        // Cleared once the push is done so the shared manager does not hand this room to later
        // tests.
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        page.pause().stop().destroy();

        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        // 10 before the push and 5 after it, so the push cost 5 radish.
        assertEquals(5, RadishModel.get().updateRadishWallet().blockingGet().getAmount());
    }

    @Test
    public void thePushDialogClosesByItsCross() {
        Logins.codeLogin("13800022002");
        Dialog push = openPushDialog();

        // The cross dismisses the dialog without pushing anything.
        tap(push.findViewById(R.id.iv_close));

        assertFalse(push.isShowing());
    }

    @Test
    public void thePushDialogsBalanceOpensTheTaskPage() {
        Logins.codeLogin("13800022003");
        Dialog push = openPushDialog();

        // Tapping the balance is expected to start CommonWebViewActivity, which is read from the
        // application's queue of started activities.
        tap(push.findViewById(R.id.tv_user_silver));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Dismissed here because the test leaves it open, while the page itself is torn down in
        // reset().
        push.dismiss();
    }

    /** The page's push button opens the dialog for the user's own room. */
    private Dialog openPushDialog() {
        // The room must be set before the page is built and its button tapped; it is cleared again
        // as soon as the dialog is up.
        AvRoomDataManager.get().mCurrentRoomInfo = AvRoomModel.get().openRoom(3, "推送小屋", null, null, null).blockingGet().getData();
        page = Robolectric.buildActivity(MakeFriendActivity.class).setup();
        tap(page.get().findViewById(R.id.tv_push_room));
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        // The latest dialog is the one the tap just showed.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Searches depth-first and returns the first SmartRefreshLayout it finds, or null when the
     * tree has none.
     */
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
