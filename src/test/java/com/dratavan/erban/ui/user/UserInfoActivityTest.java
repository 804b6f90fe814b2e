/*
 * Exercises another user's page through Robolectric against the local API stub. Each test first
 * signs in as the page's owner to save data on the server, then signs in with a second phone to
 * view it. openPage starts the page through UserInfoActivity.Navigator and resets the Rx hooks, so
 * answers arrive on the app's own schedulers. Because those answers come later, the tests poll,
 * sleeping and running the main looper until the expected words or state appear. texts flattens
 * every TextView under a view into one string to search. Tests call trampoline again before steps
 * whose calls should run in place.
 */
package com.dratavan.erban.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.RoomLogins;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static com.dratavan.erban.avroom.ScreenViews.tapInDialog;

/**
 * Another user's page, opened the way the app opens it (UserInfoActivity.Navigator), shows what
 * that user saved on the server, its bottom bar follows them, its more menu sets a remark name, and
 * its level badge shows the picture the API serves for the level; a union leader's page shows the union's card,
 * whose menu enters the union's room and takes a certified user's application.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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
    public void showsTheUsersNick() throws InterruptedException {
        // The first login is the page's owner; its uid is the one the page is opened for.
        long otherUid = Logins.codeLogin("13800000784");
        UserInfo other = new UserInfo();
        other.setUid(otherUid);
        other.setNick("小蓝");
        other.setGender(UserInfo.GENDER_FEMALE);
        other.setBirthStr("1996-06-06");
        UserModel.get().requestCompleteUserInfo(other, null, null, null, null, null).blockingGet();
        // A second login makes the viewer a different user from the page's owner.
        Logins.codeLogin("13800000785");
        UserModel.get().updateCurrentUserInfo().blockingGet();

        UserInfoActivity page = openPage(otherUid);
        waitUntilShown(page, "小蓝");

        assertTrue(texts(page.getWindow().getDecorView()).contains("小蓝"));
    }

    @Test
    public void followsFromTheBottomBarAndShowsTheVoiceSavedByItsOwner() throws InterruptedException {
        long otherUid = Logins.codeLogin("13816160001");
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // the owner's recording, saved as the recording screen saves it after the upload
        AudioModel.get().saveVoice("http://127.0.0.1/voice.aac", 6, null, null, 0).blockingGet();
        // The 6 passed to saveVoice above is what the page later shows as 6".
        long viewer = Logins.codeLogin("13816160002");
        UserModel.get().updateCurrentUserInfo().blockingGet();

        UserInfoActivity page = openPage(otherUid);
        TextView follow = page.findViewById(R.id.attention_layout);
        waitUntilShown(page, "6\"");
        assertTrue(texts(page.getWindow().getDecorView()).contains("6\""));
        // Before any click the viewer does not follow the owner, so the bar reads 关注.
        assertEquals("关注", follow.getText().toString());

        // openPage reset the Rx hooks, so trampoline is called again before the follow click.
        trampoline();
        follow.performClick();
        // Polls up to 100 times with 50 ms sleeps, about 5 s, until the label turns to 已关注, idling
        // the looper each time so the view updates.
        for (int i = 0; i < 100 && !"已关注".contentEquals(follow.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("已关注", follow.getText().toString());
        trampoline();
        // Reading the owner from the server, one fan shows the follow was stored there and not
        // only shown on the page.
        assertEquals(1, UserModel.get().getUserInfoFromServer(otherUid).blockingGet().getFansNum());
        assertTrue(viewer > 0);
    }

    @Test
    public void aRemarkNameSetFromThePageIsKeptAndShown() throws InterruptedException {
        long otherUid = Logins.codeLogin("13800022051");
        UserInfo other = new UserInfo();
        other.setUid(otherUid);
        other.setNick("小绿");
        UserModel.get().requestCompleteUserInfo(other, null, null, null, null, null).blockingGet();
        Logins.codeLogin("13800022052");
        UserModel.get().updateCurrentUserInfo().blockingGet();

        UserInfoActivity page = openPage(otherUid);
        waitUntilShown(page, "小绿");
        // openPage reset the Rx hooks, so they are set again before the remark is saved.
        trampoline();
        // 更多 → 设置备注名
        page.findViewById(R.id.iv_edit).performClick();
        // The more button opens a dialog; findText locates the option by its words inside that
        // dialog's window.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置备注名").performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.content_edit)).setText("老同学");
        remark.findViewById(R.id.commit_text).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(texts(page.getWindow().getDecorView()).contains("老同学"));
        // The remark is read back from the server, so it was saved and not only shown on the page.
        assertEquals("老同学", UserModel.get().getUserInfoFromServer(otherUid).blockingGet().getRermark());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theLevelBadgeShowsThePictureServedForTheLevel() throws InterruptedException {
        long otherUid = Logins.codeLogin("13800025061");
        UserInfo other = new UserInfo();
        other.setUid(otherUid);
        other.setNick("小紫");
        UserModel.get().requestCompleteUserInfo(other, null, null, null, null, null).blockingGet();
        Logins.codeLogin("13800025062");
        UserModel.get().updateCurrentUserInfo().blockingGet();

        UserInfoActivity page = openPage(otherUid);
        ImageView badge = page.findViewById(R.id.iv_user_level);
        // Each round advances the looper 20 ms and also sleeps 10 ms, since Glide's fetch runs off
        // the main thread. The fixed screen qualifiers give the badge a real size to lay out at.
        // The loop gives up after 250 rounds.
        for (int i = 0; i < 250 && badge.getDrawable() == null; i++) {
            // the next frames lay the badge out and Glide fetches its picture
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // the stand-in's level 1 picture, twice as wide as high
        Drawable shown = badge.getDrawable();
        // Only a BitmapDrawable whose width is exactly twice its height passes: 40 by 20 would
        // pass, 40 by 21 would not.
        assertTrue(shown instanceof BitmapDrawable && shown.getIntrinsicWidth() == 2 * shown.getIntrinsicHeight());
    }

    @Test
    public void aUnionLeadersPageShowsTheUnionCardWhoseMenuEntersTheUnionsRoom() throws InterruptedException {
        // the leader of the operator's union (apistub.Rooms.UNIONS) has the union's room open
        long leader = Logins.codeLogin("13700000101");
        // The leader opens the union's room so the card's menu has a room to enter.
        AvRoomModel.get().openRoom(3, "星河大厅", null, null, null).blockingGet();
        Logins.codeLogin("13800048071");
        UserModel.get().updateCurrentUserInfo().blockingGet();

        UserInfoActivity page = openPage(leader);
        // The union title appears once the leader's data has arrived, so the card is ready to tap.
        waitUntilShown(page, "星河大财团公会长");
        View card = page.findViewById(R.id.ll_union_type);
        tap(card);
        tapInDialog("进入公会房间");
        // tapInDialog picks the menu entry by its words; the room screen then shows up as the
        // page's next started activity.
        Intent room = Shadows.shadowOf(page).getNextStartedActivity();
        page.finish();

        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent must carry the leader's uid as ROOM_UID; a missing extra gives the
        // default 0 and fails the check.
        assertEquals(leader, room.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void aCertifiedUserAppliesToJoinTheUnionFromItsLeadersCard() throws InterruptedException {
        long leader = Logins.codeLogin("13700000101");
        // certify marks the viewer's account on the server; the refresh after it loads that into
        // the cached user.
        ApiStubServer.certify(Logins.codeLogin("13800054051"));
        UserModel.get().updateCurrentUserInfo().blockingGet();

        UserInfoActivity page = openPage(leader);
        waitUntilShown(page, "星河大财团公会长");
        tap(page.findViewById(R.id.ll_union_type));
        tapInDialog("申请加入公会");
        // This is the second tap of the application: after the menu entry comes the agreement
        // dialog's confirm.
        tapInDialog("同意并申请");
        // Waits until any toast appears; the check below then reads its words.
        RoomLogins.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        page.finish();

        assertEquals("已申请加入星河大财团，请等待公会长审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aViewerInARoomFindsTheUserInTheirRoomOnce() throws InterruptedException {
        long owner = Logins.codeLogin("13800048081");
        AvRoomModel.get().openRoom(3, "找Ta小屋", null, null, null).blockingGet();
        // userRoomIn for the owner records them as being in their own room, which the page's find
        // button depends on.
        AvRoomModel.get().userRoomIn(owner).blockingGet();
        Logins.codeLogin("13800048082");
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // the viewer sits in a room of their own
        AvRoomDataManager.get().mCurrentRoomInfo = AvRoomModel.get().openRoom(3, "我的房间", null, null, null).blockingGet().getData();
        // The viewer's own room is set directly on the shared manager; the finally block clears it
        // so later tests do not start inside a room.
        int rooms = 0;
        try {
            UserInfoActivity page = openPage(owner);
            View findHer = page.findViewById(R.id.ll_to_find_her);
            // The find button is polled until visible, as it shows only once the page's answers
            // have arrived.
            RoomLogins.waitFor(() -> findHer.getVisibility() == View.VISIBLE);
            tap(findHer);
            // Waits for the first started intent, then drains them all, counting only
            // AVRoomActivity starts; a second start of the room screen would make the count 2.
            RoomLogins.waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
            for (Intent next; (next = Shadows.shadowOf(page).getNextStartedActivity()) != null; ) {
                rooms += AVRoomActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
            }
            page.finish();
        } finally {
            AvRoomDataManager.get().mCurrentRoomInfo = null;
        }

        assertEquals(1, rooms);
    }

    /**
     * Opens the user's page the way the app opens it. The page shows the user once its tabs exist, so here the
     * answers arrive later, as they do over a network (the app's own schedulers).
     */
    private static UserInfoActivity openPage(long uid) {
        // A bare activity serves as the caller so the Navigator's intent can be taken from its
        // shadow.
        Activity caller = Robolectric.setupActivity(Activity.class);
        UserInfoActivity.Navigator.start(caller, uid);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        // Resetting the hooks here makes the page's requests use the app's schedulers, so the page
        // is built before its answers arrive; callers must then poll or call trampoline again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        return Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
    }

    /** Runs the main looper's queue until the page shows the words (5 s at the most). */
    private static void waitUntilShown(UserInfoActivity page, String words) throws InterruptedException {
        // 100 rounds of a 50 ms sleep come to about 5 s. The loop returns without failing, so each
        // caller asserts afterwards.
        for (int i = 0; i < 100 && !texts(page.getWindow().getDecorView()).contains(words); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first walk that adds each TextView's text and a newline, then each child's texts in
     * order. Visibility is not checked, so hidden views count too. A TextView is never a
     * ViewGroup, so at most one branch applies.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
