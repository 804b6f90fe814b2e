/*
 * Signs up an inviter and fetches its invite code, logs in a user the stub server counts as lost,
 * and waits for the main screen to start RecallDialog. The dialog's layout and hint are checked,
 * then claim types a code, taps the button and waits for a toast. A wrong code leaves the dialog
 * open; the inviter's code finishes it and sets the preference; a fresh dialog refuses the same
 * code again. The gift is also looked for in the decoration screen's first list.
 */
package com.dratavan.erban.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.OtherPhone;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.decoration.view.MyDecorationActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user the operator counts as lost is asked back by the recall dialog when the main screen opens: a wrong invite
 * code is refused with its message, an inviter's code gives the recall gift into 我的装扮, and a second claim is
 * refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class RecallDialogTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aLostUserClaimsTheRecallGiftOnceWithAnInvitersCode() throws Exception {
        OtherPhone inviter = OtherPhone.signUp("13800043201", "secret123");
        // The invite code is read from the data part of the server's answer.
        String code = OtherPhone.data(OtherPhone.post("user/invite/code", "ticket=" + inviter.ticket)).get("inviteCode").getAsString();
        Logins.runCallsInPlace();
        Logins.smsLogin("13700000401"); // one of the operator's lost users
        // Loads the logged-in user's info and blocks until it arrives, so it is there before the
        // main screen starts.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // Resetting the plugin hooks returns RxJava and RxAndroid to their default schedulers for
        // the main screen.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] started = {null};
        Logins.waitFor(() -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            started[0] = next != null && next.getComponent() != null
                    && RecallDialog.class.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            return started[0] != null;
        });
        assertNotNull("no recall dialog", started[0]);
        RecallDialog recall = Robolectric.buildActivity(RecallDialog.class, started[0]).setup().get();
        EditText field = recall.findViewById(R.id.et_recall_input);
        ScreenViews.layOut(field.getRootView());
        // The field must be at least half the content's width: content 600 pixels wide needs a
        // field of 300 or more.
        assertTrue("field narrower than half the dialog", field.getWidth() * 2 >= recall.findViewById(android.R.id.content).getWidth());
        assertTrue("field above the greeting", recall.findViewById(R.id.tv_recall_name).getBottom() <= field.getTop());
        assertEquals(recall.getString(R.string.recall_input_hint), String.valueOf(field.getHint()));

        // 999 is not the inviter's code, so the claim is refused and the dialog stays open.
        claim(recall, "999");
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(recall.isFinishing());
        claim(recall, code);
        Logins.waitFor(recall::isFinishing);
        assertTrue(recall.isFinishing());
        assertEquals("回归礼已发放至我的装扮", ShadowToast.getTextOfLatestToast());
        assertTrue((boolean) SharedPreferenceUtils.get(RecallDialog.GO_BACK_ONCE, false)); // read as MainActivity reads it

        // The bare activity serves only as the context MyDecorationActivity.start launches from;
        // its started intent then builds the decoration screen.
        Activity mine = Robolectric.setupActivity(Activity.class);
        MyDecorationActivity.start(mine, 0);
        MyDecorationActivity dress = Robolectric.buildActivity(MyDecorationActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView owned = ScreenViews.firstRecyclerView(dress.findViewById(R.id.viewpager));
        // Each poll lays the list out again, since a RecyclerView adds its rows only during
        // layout.
        Logins.waitFor(() -> {
            ScreenViews.layOut(owned.getRootView());
            return owned.getChildCount() > 0;
        });
        assertTrue(texts(owned).contains("兔耳"));

        // A new dialog, started from the application context and given the same valid code, checks
        // that a claim already made is refused.
        RecallDialog.start(RuntimeEnvironment.getApplication());
        RecallDialog again = Robolectric.buildActivity(RecallDialog.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        claim(again, code);
        assertEquals("您已领取过回归礼", ShadowToast.getTextOfLatestToast());
        main.pause().stop().destroy();
    }

    /** Types the code into the dialog's field and taps 领取召回大礼; waits for the answer's toast. */
    private static void claim(RecallDialog recall, String code) throws InterruptedException {
        EditText input = recall.findViewById(R.id.et_recall_input);
        ScreenViews.tap(input);
        input.setText(code);
        // Clearing toasts first makes the wait below end on this tap's toast, not one left from an
        // earlier claim.
        ShadowToast.reset();
        ScreenViews.tap(recall.findViewById(R.id.tv_get_recall_gift));
        Logins.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Collects, depth first, the text of every TextView in the subtree, one per line, so a list's
     * rows can be searched for a name.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof check in the condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
