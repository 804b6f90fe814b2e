/*
 * Drives the secret-code join flow on Robolectric against the API stub server. One account joins
 * hall code 6666 and opens the hall screen. It picks the second menu entry and the WeChat share,
 * then taps share on the code dialog, which puts the shown emoji on the clipboard. A second
 * account logs in and the main screen is built. The test then finds the offer among the shown
 * dialogs, confirms it, and checks the toast, the joiner's role in hall 2 and the emptied
 * clipboard. Scheduler hooks are swapped in and out around each blocking call.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.module_hall.hall.activity.ModuleHallActivity;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a hall by its secret code: the hall's owner copies the code from the hall's "add
 * members" menu (WeChat share); another user who has it on the clipboard is offered the hall when
 * the main screen comes up, and joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretCodeJoinTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        // Clears the IO and main-thread hooks the test set, so a failed test leaves no trampoline
        // behind for the next one.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static long loginAs(String phone) throws InterruptedException {
        // Trampoline on the main thread lets the login chain and the blocking refresh below finish
        // in place instead of waiting on a looper nothing is running.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        long uid = Logins.passwordLogin(phone, Logins.PASSWORD);
        // a completed profile: the main screen sends no one to complete it
        Logins.completeProfile("暗号" + phone.substring(9), UserInfo.GENDER_FEMALE, "1995-06-07");
        // Blocks until the current user's info is fetched again after the profile change.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        shadowOf(Looper.getMainLooper()).idle();
        RxAndroidPlugins.reset(); // results reach the screens through the main looper, as in the app
        return uid;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCopiedCodeOffersTheHallAndJoinsIt() throws InterruptedException {
        // The IO hook stays on for the whole test, so network calls made by the screens run on the
        // calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        loginAs("13900001720");
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("6666").blockingGet()); // the first to join owns it
        UserModel.get().updateCurrentUserInfo().blockingGet();
        RxAndroidPlugins.reset();

        ModuleHallActivity hall = Robolectric.buildActivity(ModuleHallActivity.class).setup().get();
        idle();
        RecyclerView menus = hall.findViewById(R.id.rv_option);
        // RecyclerView creates view holders only during layout, so it is measured and laid out at
        // 1080x1920 first; without that, findViewHolderForAdapterPosition returns null.
        menus.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menus.layout(0, 0, 1080, 1920);
        menus.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_bg_item).performClick(); // 添加成员
        // The idle after this click lets the code dialog come up before it is read as the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        idle();
        Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.v_click_to_share).performClick();
        String emoji = ((TextView) code.findViewById(R.id.tv_emoji)).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only checks that the clip contains the emoji shown on the dialog, not that it equals it.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(emoji));

        long joiner = loginAs("13900001721");
        // Idle runs the main screen's posted work so that any offer it makes is showing before the
        // dialogs are scanned.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Dialog offer = null; // the main screen may show its own dialogs (a new user's packages) too
        // Keeps the last dialog still showing whose texts include the offer, since several may be
        // up at once.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && texts(shown.getWindow().getDecorView()).contains("邀请你加入「月亮厅」")) {
                offer = shown;
            }
        }
        assertNotNull(offer);
        offer.findViewById(R.id.btn_ok).performClick();
        idle();

        assertEquals("加入厅成功", ShadowToast.getTextOfLatestToast());
        // The main hook goes back on for the blocking hall lookup; the After method takes it off
        // again.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(3, HallModel.get().getHallInfo(joiner, 2).blockingGet().getRoleType()); // a member of hall 2
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString()); // the code is offered once
    }

    /**
     * Collects texts depth first: a TextView gives its own text, a ViewGroup joins its children's
     * results each followed by '|', and any other view gives an empty string. A group holding text
     * views A and B gives A|B|, so contains() matches a phrase within one text view.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return all.toString();
    }
}
