package com.dratavan.erban.avroom.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomHelper;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The owner of a union's room turns its assistant on in the room settings, opens its settings,
 * turns their three switches on by finger and saves; the API stand-in keeps what was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAssistantSettingActivityTest {
    /** the leader of the stand-in's union (apistub.Rooms.UNIONS) */
    private static final String PHONE = "13700000101";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Scrolls the settings list until the view shows, as a finger does, and taps it. */
    private static void tapScrolledTo(View view) {
        ScreenViews.layOut(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ScreenViews.tap(view);
    }

    @Test
    public void unionRoomOwnerTurnsTheThreeSwitchesOnAndSaves() throws InterruptedException {
        Logins.codeLogin(PHONE);
        long uid = AuthModel.get().getCurrentUid();
        AvRoomDataManager.get().mCurrentRoomInfo = new RoomBaseModel().openRoom(3, "财团夜话", null, null, null).blockingGet().getData();
        RoomSettingActivity settings = Robolectric.setupActivity(RoomSettingActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the assistant is turned on first: its settings row shows then
        tapScrolledTo(settings.findViewById(R.id.switch_assistant));
        tapScrolledTo(settings.findViewById(R.id.room_assistant_setting));
        Intent started = shadowOf(settings).getNextStartedActivity();

        // from here the calls answer later, as on a phone: the screen takes its helper once it is shown
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        RoomAssistantSettingActivity assistant = Robolectric.buildActivity(RoomAssistantSettingActivity.class, started).setup().get();
        EditText welcome = assistant.findViewById(R.id.et_into_room_welcome_speech);
        Logins.waitFor(() -> welcome.length() > 0);
        ((EditText) assistant.findViewById(R.id.et_nick)).setText("小星");
        // 倒计时 on and off again by finger: its field goes with it
        ScreenViews.tap(assistant.findViewById(R.id.switch_count_down));
        ScreenViews.tap(assistant.findViewById(R.id.switch_count_down));
        assertFalse(assistant.findViewById(R.id.et_count_down_time).isShown());
        for (int id : new int[]{R.id.switch_boss_into_room_welcome_speech, R.id.switch_count_down, R.id.switch_lucky_microphone}) {
            ScreenViews.tap(assistant.findViewById(id));
        }
        // the countdown wants a time: 30 seconds
        ((EditText) assistant.findViewById(R.id.et_count_down_time)).setText("30");
        ScreenViews.tap(assistant.findViewById(R.id.tv_add_count_down_time));
        ScreenViews.tap(ScreenViews.findText(assistant.getWindow().getDecorView(), "保存"));
        Logins.waitFor(assistant::isFinishing);

        RoomHelper saved = ((RoomInfo) Logins.await(AvRoomModel.get().requestRoomInfoByUser(uid))).getRoomHelper();
        assertEquals("小星", saved.getHelperNick());
        assertTrue(saved.getMicSpeechSwitch());
        assertTrue(saved.getCountdownSwitch());
        assertTrue(saved.getLuckMicSwitch());
        assertEquals("30", saved.getCountdownList());
    }
}
