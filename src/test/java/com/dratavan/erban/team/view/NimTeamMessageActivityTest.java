/*
 * Drives the family group chat screen end to end under Robolectric against the API server started
 * once per class: each test logs two accounts in, has the owner create a group with the member in
 * it, and opens the chat as the family page does through openChat. The last password login decides
 * whose chat is opened, so a test switches sides by logging in again before reopening. Rx calls
 * run in place on the test thread between the @Before and @After hooks. fragment reaches the chat
 * fragment inside the activity, and picture searches its view tree for a message's image.
 */
package com.dratavan.erban.team.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.firstButton;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family group made in the app opens as a group chat: the IM knows the group the app's server
 * made, so the chat screen stays open; a member who logs in later gets what was said meanwhile, as
 * the other's words; a picture picked from the gallery is sent once and reaches the other member, whose list
 * shows it and opens it full screen at a tap; a
 * member the owner muted can't type.
 */
@RunWith(RobolectricTestRunner.class)
public class NimTeamMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        // Starts the API server once per class; each test creates its own group.
        ApiStubServer.start();
    }

    @Before
    public void inTurn() {
        // Makes the app's Rx calls run on the test thread, so a blockingGet or a tap's request has
        // finished when the next line runs.
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        // Clears the scheduler hooks runCallsInPlace set, so no test inherits them.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aFamilyGroupMadeInTheAppOpensAsAGroupChat() {
        // The member logs in first and the owner last, so the owner is the account signed in when
        // the group is created and the chat opens.
        long member = Logins.passwordLogin("13900000907", Logins.PASSWORD);
        long owner = Logins.passwordLogin("13900000906", Logins.PASSWORD);
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "周末开黑群", false,
                String.valueOf(member)).blockingGet().getData();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues an Intent on the host's shadow; Robolectric does not launch it, so the
        // next line takes that Intent and builds the activity from it.
        NimTeamMessageActivity.start(host, tid);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<NimTeamMessageActivity> chat = Robolectric.buildActivity(NimTeamMessageActivity.class, started).setup();
        // Runs the tasks posted to the main looper, so work the chat posts at start has run before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The chat stays open only if the screen did not finish itself while starting.
        assertFalse(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }

    @Test
    public void aPictureFromTheGalleryIsSentOnceAndTheOtherMemberSeesIt() throws Exception {
        long member = Logins.passwordLogin("13900026021", Logins.PASSWORD);
        long owner = Logins.passwordLogin("13900026020", Logins.PASSWORD);
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "相册群", false,
                String.valueOf(member)).blockingGet().getData();
        // Grants the camera and storage permissions up front, so picking from the gallery goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the main screen gives the group chats their picture entry
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The loop body is empty because each call takes one Intent off the main screen's queue;
        // the loop ends when none is left.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        ActivityController<NimTeamMessageActivity> ownerChat = openChat(tid);
        View panel = fragment(ownerChat.get()).getView();
        // The "＋" label opens the extra-actions panel, which holds the "相册" entry tapped next.
        tap(findText(panel, "＋"));
        // Taps the label's parent, since the tap goes to the view holding the label rather than to
        // the text itself.
        tap((View) findText(panel, "相册").getParent());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = null;
        // Drains every for-result Intent the chat started and keeps the last ACTION_PICK one, so
        // other requests in between do not matter; pick stays null if none was a pick.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(ownerChat.get()).getNextStartedActivityForResult()) != null; ) {
            pick = Intent.ACTION_PICK.equals(next.intent.getAction()) ? next : pick;
        }
        assertNotNull("the gallery was not asked", pick);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "team.png");
        // Writes the bytes of the Base64 literal into a file under the app's external files
        // directory, whose file Uri is returned as the picker's result.
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg=="));
        // Feeds the result back through the pick Intent's request code, as if the user had chosen
        // that file.
        shadowOf(ownerChat.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ownerChat.pause().stop().destroy();

        // Logging the member in again makes them the signed-in account, so the chat opened next
        // shows the owner's picture from the member's side.
        Logins.passwordLogin("13900026021", Logins.PASSWORD);
        ActivityController<NimTeamMessageActivity> memberChat = openChat(tid);
        List<IMMessage> items = fragment(memberChat.get()).getMessageListPanel().getItems();
        // Exactly one item checks that the picture was sent once.
        assertEquals(1, items.size());
        assertEquals(MsgTypeEnum.image, items.get(0).getMsgType());
        assertEquals(String.valueOf(owner), items.get(0).getFromAccount());
        ImageView shown = picture(fragment(memberChat.get()).getView());
        // Polls until the image row is laid out on screen and its drawable has loaded, laying the
        // window out again on each pass.
        waitFor(() -> {
            layOut(shown.getRootView());
            return onScreen(shown) && shown.getDrawable() != null;
        });
        // The message reports the view's size and drawable, to show whether layout or loading
        // failed.
        assertTrue("the picture's row is not on the screen: " + shown.getWidth() + "x" + shown.getHeight() + " " + shown.getDrawable(),
                onScreen(shown) && shown.getDrawable() != null);
        // The click is handled by the image's container, so the tap goes to the parent.
        tap((View) shown.getParent());
        assertEquals(WatchMessagePictureActivity.class.getName(),
                shadowOf(memberChat.get()).getNextStartedActivity().getComponent().getClassName());
        memberChat.pause().stop().destroy();
        // The main screen is torn down last, after both chats.
        main.pause().stop().destroy();
    }

    @Test
    public void aMemberWhoLogsInLaterSeesTheOwnersMessageOnTheLeftWithTheOwnersName() {
        long member = Logins.passwordLogin("13900026001", Logins.PASSWORD);
        long owner = Logins.passwordLogin("13900026000", Logins.PASSWORD);
        // Sets the owner's nickname on the server, so the member's chat can show it by the owner's
        // message.
        UserInfo profile = new UserInfo();
        profile.setUid(owner);
        profile.setNick("晚间群主");
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "晚间群", false,
                String.valueOf(member)).blockingGet().getData();
        ActivityController<NimTeamMessageActivity> ownerChat = openChat(tid);
        TeamChatFragment typing = fragment(ownerChat.get());
        // Types into the input field, then taps the first button in the fragment's view to send.
        typing.getInputPanel().getMessageEditText().setText("今晚八点开黑");
        tap(firstButton(typing.getView()));
        ownerChat.pause().stop().destroy();

        Logins.passwordLogin("13900026001", Logins.PASSWORD);
        ActivityController<NimTeamMessageActivity> memberChat = openChat(tid);
        View name = findText(memberChat.get().getWindow().getDecorView(), "晚间群主");
        // isShown requires the view and all its ancestors to be visible, not just present in the
        // tree.
        assertTrue(name != null && name.isShown());
        // The name's parent is the message row's body, so the text must be in the same layout.
        LinearLayout body = (LinearLayout) name.getParent();
        assertNotNull(findText(body, "今晚八点开黑"));
        // Masking keeps only the horizontal bits: a gravity of START|TOP masks to START, so the
        // row lies on the start side like another person's message.
        assertEquals(Gravity.START, body.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        memberChat.pause().stop().destroy();
    }

    @Test
    public void aMutedMemberCannotTypeInTheGroupChat() {
        long member = Logins.passwordLogin("13900026011", Logins.PASSWORD);
        long owner = Logins.passwordLogin("13900026010", Logins.PASSWORD);
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "禁言群", false,
                String.valueOf(member)).blockingGet().getData();
        // Muting takes the id from the group's info rather than the tid the group was created
        // with.
        String chatId = TeamModel.get().getTeamInfo(tid).blockingGet().getId();
        TeamModel.get().muteTeamMember(chatId, String.valueOf(member), true).blockingGet();

        Logins.passwordLogin("13900026011", Logins.PASSWORD);
        ActivityController<NimTeamMessageActivity> chat = openChat(tid);
        // A disabled input field shows that the mute reached the member's screen.
        assertFalse(fragment(chat.get()).getInputPanel().getMessageEditText().isEnabled());
        chat.pause().stop().destroy();
    }

    /** As the family page's group row opens it. */
    private static ActivityController<NimTeamMessageActivity> openChat(String tid) {
        // A bare Activity stands in for the family page so that start has a Context whose started
        // Intent can be read back.
        Activity familyPage = Robolectric.buildActivity(Activity.class).setup().get();
        NimTeamMessageActivity.start(familyPage, tid);
        ActivityController<NimTeamMessageActivity> chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(familyPage).getNextStartedActivity()).setup();
        // Lets the chat's start-up work posted to the main looper finish before the controller is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The picture of a picture message's row in the chat's list (not an avatar), or null. */
    private static ImageView picture(View view) {
        // The first view that is an ImageView, not a HeadImageView and sitting in a FrameLayout is
        // taken as the picture.
        if (view instanceof ImageView && !(view instanceof HeadImageView) && view.getParent() instanceof FrameLayout) {
            return (ImageView) view;
        }
        // Searches depth-first in child order; the instanceof test in the loop condition stops
        // views that are not groups from being searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TeamChatFragment fragment(NimTeamMessageActivity chat) {
        // The chat's activity holds its TeamChatFragment in message_fragment_container; the cast
        // fails if another fragment is there.
        return (TeamChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
    }
}
