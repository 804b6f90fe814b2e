/*
 * Opens FamilyHomeActivity the way the family tab does: a bare activity calls
 * FamilyHomeActivity.start, and the recorded Intent builds the real screen. One test taps the join
 * button, then checks the toast and reads family 1's member list back from the server to find the
 * logged-in uid. The other test sends a second start Intent, this time for family 2, to the
 * running screen through onNewIntent and checks that the shown ID follows it.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A visitor joins a family from its home page (as the family tab opens it): the family asks no
 * verification, so the join button makes them a member at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeActivityTest {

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
    public void joinButtonMakesTheVisitorAMember() {
        Logins.codeLogin("13800000787");
        // Loads the logged-in user's info from the server before the home page opens.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // The uid of the account just logged in, looked for later among the family's members.
        long uid = AuthModel.get().getCurrentUid();

        Activity familyTab = Robolectric.setupActivity(Activity.class);
        FamilyHomeActivity.start(familyTab, "1");
        Intent started = Shadows.shadowOf(familyTab).getNextStartedActivity();
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, started).setup().get();
        // Runs the work the page posted while loading family 1's home info, so the join button's
        // state is current before the tap.
        ShadowLooper.idleMainLooper();

        ScreenViews.tap(home.findViewById(R.id.rl_join_family));
        ShadowLooper.idleMainLooper();

        // The toast must match exactly, including the trailing period.
        assertEquals("加入成功.", ShadowToast.getTextOfLatestToast());
        List<Long> members = new ArrayList<>();
        // Page "1" with size "20" is requested, so the new member is only found if it falls within
        // the first 20 members returned.
        for (FamilyMemberInfo member : FamilyModel.Instance().loadFamilyMemberList("1", "1", "20").blockingGet().getMembers()) {
            members.add(member.getUid());
        }
        assertTrue(members.contains(uid));
    }

    @Test
    public void aNewIntentShowsTheFamilyItAsksFor() {
        Logins.codeLogin("13800000788");

        ActivityController<Activity> tab = Robolectric.buildActivity(Activity.class).setup();
        Activity familyTab = tab.get();
        FamilyHomeActivity.start(familyTab, "1");
        ActivityController<FamilyHomeActivity> home = Robolectric.buildActivity(FamilyHomeActivity.class,
                Shadows.shadowOf(familyTab).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // The same tab records a second Intent, this one asking for family "2".
        FamilyHomeActivity.start(familyTab, "2");
        // The activity is paused before the new Intent is delivered and resumed after, the order
        // Android uses when a running activity receives onNewIntent.
        home.pause().newIntent(Shadows.shadowOf(familyTab).getNextStartedActivity()).resume();
        ShadowLooper.idleMainLooper();

        // tv_id holds the bare family id "2", without the "ID: " prefix the plaza rows show.
        assertEquals("2", ((TextView) home.get().findViewById(R.id.tv_id)).getText().toString());
        home.pause().stop().destroy();
        tab.pause().stop().destroy();
    }
}
