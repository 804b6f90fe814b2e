/*
 * Robolectric tests of the room settings screen. Each test logs a user in against the API stub
 * server and opens a room through RoomBaseModel. It puts that room in AvRoomDataManager's current
 * room before the settings activity is created, then drives the screen. It checks the result by
 * asking AvRoomModel for the user's room again, so the assertion reflects what the server kept
 * rather than the local object. Setup sends RxJava computation work to the calling thread.
 * Teardown clears the shared current room and the Rx hooks so no test sees another's state.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The owner renames the room in its settings, or turns it into a CP room; the change is saved by
 * the API stand-in and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingActivityTest {
    /**
     * Only the rename test uses this number; the CP test logs in with a different one.
     */
    private static final String PHONE = "13800000302";

    @BeforeClass
    public static void startApi() {
        // Runs once before any test in the class, since every test calls the stub server.
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
        // With the trampoline scheduler, work that would go to computation threads runs on the
        // calling thread, so its results are in place before the assertions run.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // AvRoomDataManager is a singleton, so without this the room set by one test would still
        // be current when the next test's activity starts.
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        // Undoes the computation handler set in trampoline(); the main-thread handler is reset
        // alongside it.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void ownerRenamesTheRoomAndTheNameIsReadBack() {
        Logins.codeLogin(PHONE);
        long uid = AuthModel.get().getCurrentUid();
        // getData unwraps the server's answer into the RoomInfo that the settings screen is given
        // through the line below.
        RoomInfo room = new RoomBaseModel().openRoom(3, "周末茶话会", null, null, null).blockingGet().getData();
        AvRoomDataManager.get().mCurrentRoomInfo = room;

        RoomSettingActivity activity = Robolectric.setupActivity(RoomSettingActivity.class);
        // the binding sets the click listener on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The screen shows the title passed to openRoom, which confirms it took the room from
        // mCurrentRoomInfo.
        assertEquals("周末茶话会", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());

        activity.findViewById(R.id.layout_room_name_edit).performClick();
        // The tap on the name row opens an edit dialog, and the newest dialog is taken as that
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("深夜电台");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Runs what the OK tap posted to the main thread, so the save's callbacks finish before
        // the room is read back.
        ShadowLooper.idleMainLooper();

        assertEquals("深夜电台", AvRoomModel.get().requestRoomInfoByUser(uid).blockingGet().getTitle());
    }

    @Test
    public void ownerTurnsTheRoomIntoACpRoomWithoutPostingTheWarning() throws InterruptedException {
        Logins.codeLogin("13800000307");
        long uid = AuthModel.get().getCurrentUid();
        AvRoomDataManager.get().mCurrentRoomInfo = new RoomBaseModel().openRoom(3, "相亲角", null, null, null).blockingGet().getData();
        RoomSettingActivity settings = Robolectric.setupActivity(RoomSettingActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ScreenViews.tap(settings.findViewById(R.id.cp_model_ban_layout));
        // The tap only records an intent on the settings activity's shadow; building an activity
        // from that intent brings the CP settings screen up.
        CpModelSettingActivity cp = Robolectric.buildActivity(CpModelSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ScreenViews.tap(cp.findViewById(R.id.radio_cp));
        ScreenViews.tap(ScreenViews.findText(cp.getWindow().getDecorView(), "保存"));
        // the owner posts no warning to the room, then confirms the save
        ScreenViews.tapInDialog("取消");
        ScreenViews.tapInDialog("确定");

        // A saved CP room reads back with type 6, where openRoom created it with 3.
        assertEquals(6, AvRoomModel.get().requestRoomInfoByUser(uid).blockingGet().getType());
    }
}
