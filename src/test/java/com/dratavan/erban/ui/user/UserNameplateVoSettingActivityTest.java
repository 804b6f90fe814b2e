package com.dratavan.erban.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.ui.user.widget.DragGridView;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user the operator gave two medals opens 铭牌 from their own page, drags the first medal behind the second and
 * saves; the medals come back in the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class UserNameplateVoSettingActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aUserWithTwoMedalsReordersThemAndSeesTheNewOrder() throws InterruptedException {
        Logins.runCallsInPlace();
        long me = Logins.codeLogin("13700000201"); // the operator gave this account medals 1 and 2
        UserModel.get().updateCurrentUserInfo().blockingGet();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();

        UserNameplateVoSettingActivity nameplates = openNameplates(me);
        DragGridView grid = nameplates.findViewById(R.id.drag_grid_view);
        assertEquals("1,2,", grid.getSortItems());
        drag(grid.getChildAt(0), grid.getChildAt(1));
        assertEquals("2,1,", grid.getSortItems());
        ScreenViews.tap(ScreenViews.findText(nameplates.getWindow().getDecorView(), "保存"));
        Logins.waitFor(() -> false);

        assertEquals("2,1,", openNameplates(me).<DragGridView>findViewById(R.id.drag_grid_view).getSortItems());
    }

    /** The user's own page, as the app opens it, and its 铭牌 row tapped: the nameplate screen, its medals loaded. */
    private static UserNameplateVoSettingActivity openNameplates(long me) throws InterruptedException {
        Activity caller = Robolectric.setupActivity(Activity.class);
        UserInfoActivity.Navigator.start(caller, me);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View[] row = {null};
        Logins.waitFor(() -> {
            row[0] = page.findViewById(R.id.iv_right_arrow1);
            return row[0] != null && row[0].isShown() && row[0].hasOnClickListeners(); // set once the user info is bound
        });
        ScreenViews.tap(row[0]);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        UserNameplateVoSettingActivity screen = Robolectric.buildActivity(UserNameplateVoSettingActivity.class, started).setup().get();
        DragGridView grid = screen.findViewById(R.id.drag_grid_view);
        Logins.waitFor(() -> grid.getChildCount() == 2);
        ScreenViews.layOut(screen.getWindow().getDecorView());
        return screen;
    }

    /**
     * A finger's long press on the medal starts the drag; the platform then sends the grid its drag events (the
     * drag's start, the finger over the other medal, the drop).
     */
    private static void drag(View medal, View onto) {
        View root = medal.getRootView();
        int[] at = new int[2];
        medal.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                at[0] + medal.getWidth() / 2f, at[1] + medal.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        DragGridView grid = (DragGridView) medal.getParent();
        float x = onto.getLeft() + onto.getWidth() / 2f;
        float y = onto.getTop() + onto.getHeight() / 2f;
        grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setX(x).setY(y).build());
        grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(x).setY(y).build());
        grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).build());
        grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setX(x).setY(y).setResult(true).build());
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
