/*
 * Sends one face from a private chat and one from a group chat as one user, then logs in as the
 * other user and checks the last message in each chat. The group is created through TeamModel with
 * both users, and MainActivity stays up for the whole test. Each chat start is followed at once by
 * open, which builds the screen from the host's next recorded intent, so starts and opens must
 * stay paired in order. sendFace and assertLastText each destroy the chat they are given.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A private chat and a group chat each have a 表情 key: a face picked there goes into the text box and reaches the other user as text. */
@RunWith(RobolectricTestRunner.class)
public class ChatFacesTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void inTurn() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aFacePickedInAPrivateAndAGroupChatReachesTheOtherUserAsText() {
        // The friend logs in first and me last, so the sends come from me.
        long friend = Logins.passwordLogin("13900055001", Logins.PASSWORD);
        long me = Logins.passwordLogin("13900055000", Logins.PASSWORD);
        // getData of the create result is used as the group id for both chat starts.
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(me), "", "表情群", false,
                String.valueOf(friend)).blockingGet().getData();
        // the main screen gives the chats their customization
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the private chat as the pairing card opens it, the group chat as the family page does
        NimP2PMessageActivity.start(host, friend + "mark");
        sendFace(open(host, NimP2PMessageActivity.class), "😂");
        NimTeamMessageActivity.start(host, tid);
        sendFace(open(host, NimTeamMessageActivity.class), "🌹");

        // Logging in again as the friend switches sides; the chats are reopened with me as the
        // other party.
        Logins.passwordLogin("13900055001", Logins.PASSWORD);
        NimP2PMessageActivity.start(host, me + "mark");
        assertLastText(open(host, NimP2PMessageActivity.class), me, "😂");
        NimTeamMessageActivity.start(host, tid);
        assertLastText(open(host, NimTeamMessageActivity.class), me, "🌹");
        main.pause().stop().destroy();
    }

    private static ActivityController<? extends FragmentActivity> open(Activity host, Class<? extends FragmentActivity> screen) {
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<? extends FragmentActivity> chat = Robolectric.buildActivity(screen, started).setup();
        // Idles the main looper so the chat's set-up work and message load finish before the
        // screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static MessageFragment fragment(ActivityController<? extends FragmentActivity> chat) {
        return (MessageFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
    }

    /** By finger: 表情, the face, then 发送. */
    private static void sendFace(ActivityController<? extends FragmentActivity> chat, String face) {
        View panel = fragment(chat).getView();
        tap(findText(panel, "表情"));
        tap(findText(panel, face));
        // Picking a face only fills the text box; nothing is sent until 发送 is tapped.
        assertEquals(face, fragment(chat).getInputPanel().getMessageEditText().getText().toString());
        tap(findText(panel, "发送"));
        chat.pause().stop().destroy();
    }

    private static void assertLastText(ActivityController<? extends FragmentActivity> chat, long from, String text) {
        // The last item of the panel's list is the one checked; an empty list would make get(-1)
        // throw.
        List<IMMessage> items = fragment(chat).getMessageListPanel().getItems();
        IMMessage last = items.get(items.size() - 1);
        // A face arrives as a text message whose content is the emoji itself.
        assertEquals(MsgTypeEnum.text, last.getMsgType());
        assertEquals(String.valueOf(from), last.getFromAccount());
        assertEquals(text, last.getContent());
        chat.pause().stop().destroy();
    }
}
