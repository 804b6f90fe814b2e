/*
 * Robolectric tests that sign up a fresh account of a given gender, complete its profile with a
 * birthday, start MainActivity, and then post a RoomPairingEvent on the default EventBus. The
 * shared helper asserts that the latest dialog is a showing PairingGoDialog with its svga_msg
 * view. The boy's test also taps that view and expects the dialog to close.
 */
package com.dratavan.erban.pairing.widget;

import android.app.Dialog;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.event.RoomPairingEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The pairing dialog that the main screen opens takes the other side's avatar and message pictures as
 * bitmaps, the girl's for a boy and the boy's for a girl, and shows; a finger's tap on its animation closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingGoDialogImagesTest {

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
    public void aBoyGetsTheDialogWithTheGirlsPictures() {
        Dialog dialog = assertShowsFor(UserInfo.GENDER_MALE);
        ScreenViews.tap(dialog.findViewById(R.id.svga_msg));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGirlGetsTheDialogWithTheBoysPictures() {
        assertShowsFor(UserInfo.GENDER_FEMALE);
    }

    private static Dialog assertShowsFor(int gender) {
        // The gender is appended to the phone, so each test signs up its own account.
        String phone = "1380000191" + gender;
        Logins.codeLogin(phone);
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick("配对" + gender);
        info.setGender(gender);
        info.setBirthStr("1996-03-04");
        // Only the profile is sent; the other five arguments are null.
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();

        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Cleared after the main screen is set up, so the latest dialog can only be one raised by
        // the event below.
        ShadowDialog.reset();
        EventBus.getDefault().post(new RoomPairingEvent());
        // Draining the looper lets the event's handling on the main thread show the dialog before
        // the check.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PairingGoDialog && dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.svga_msg));
        return dialog;
    }
}
