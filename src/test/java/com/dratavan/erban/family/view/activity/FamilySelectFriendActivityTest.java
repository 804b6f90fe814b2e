/*
 * Checks the friend picker that family invitations start from, against the API server. One account
 * gets a full profile, a second account logs in and follows it through PraiseModel, then the
 * picker is started with a callback that records each uid it receives. The window is laid out
 * before checks, so the list row, its nick and the dialog's tip are read from real views.
 * Confirming in the dialog must call the callback exactly once with the followed user's uid and
 * finish the picker.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Inviting into a family starts from the friend picker: its attention tab lists the users the
 * logged-in user follows, and confirming one hands that user's uid back to the caller; each tap
 * lands on a view that lies on a laid-out 1080 x 1920 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySelectFriendActivityTest {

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
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void followedUserIsListedAndConfirmingReturnsTheirUid() {
        long friendUid = Logins.codeLogin("13800000082");
        UserInfo friend = new UserInfo();
        friend.setUid(friendUid);
        friend.setNick("小红");
        friend.setGender(UserInfo.GENDER_FEMALE);
        friend.setBirthStr("1995-05-05");
        friend.setAvatar(ApiStubServer.url() + "avatar.png");
        // Fills in the profile the picker shows, nick 小红 among it; the other five arguments are
        // null.
        UserModel.get().requestCompleteUserInfo(friend, null, null, null, null, null).blockingGet();

        // Switches to the follower; the picker's attention tab lists the users this account
        // follows.
        Logins.codeLogin("13800000083");
        // Passing true follows the first account, so it becomes the one user the attention tab
        // lists.
        PraiseModel.get().praise(friendUid, true).blockingGet();

        List<Long> invited = new ArrayList<>();
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The callback gets the activity and the uid; only the uid is recorded.
        FamilySelectFriendActivity.start(caller, (activity, uid) -> invited.add(uid));
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        FamilySelectFriendActivity activity = Robolectric.buildActivity(FamilySelectFriendActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.user_live_recyclerView);
        View screen = activity.getWindow().getDecorView();
        layOut(screen);
        // The adapter's data must hold exactly the one followed user.
        assertEquals(1, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        TextView nick = list.getChildAt(0).findViewById(R.id.tv_userName);
        assertEquals("小红", nick.getText().toString());

        // Tapping the row opens a confirm dialog whose tip must name the chosen user.
        tap(list.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_family_dialog_tip)).getText().toString().contains("小红"));
        tap(dialog.findViewById(R.id.tv_family_dialog_confirm));

        assertEquals(1, invited.size());
        assertEquals(friendUid, (long) invited.get(0));
        // After confirming, the picker finishes itself.
        assertTrue(activity.isFinishing());
    }
}
