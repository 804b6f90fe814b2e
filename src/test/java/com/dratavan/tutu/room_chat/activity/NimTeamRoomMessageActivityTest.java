/*
 * Creates a group through TeamModel with the second account as owner and the first as member, and
 * takes the returned tid. NimTeamRoomMessageActivity.start is called from a plain host Activity,
 * and the intent it starts is caught there. The chat screen is built from that intent. It must
 * stay open, keep the invalid-team tip hidden and show the group name at the start of its title. A
 * text is then typed into the TeamChatFragment input and sent with its first button. The newest
 * message must hold that text, with the tid as its session id.
 */
package com.dratavan.tutu.room_chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;

import static com.dratavan.erban.avroom.ScreenViews.firstButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NimTeamRoomMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    /**
     * SMS login followed by profile completion; the uid it returns serves both as the IM account
     * and as the member id passed to createGroup.
     */
    private static long login(String phone, String nick) throws InterruptedException {
        long uid = Logins.smsLogin(phone);
        Logins.completeProfile(nick, 1, "1998-01-01");
        return uid;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGroupMadeInTheAppOpensInTheRoomAndTakesAText() throws InterruptedException {
        long mate = login("13800001411", "队友甲");
        long me = login("13800001412", "队长乙");
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me), "token"));
        // The owner uid and the mate's uid go in as strings. The awaited result is cast to
        // ServiceResult, and its data is the new team's id.
        String tid = ((ServiceResult<String>) Logins.await(((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(me), "", "周末开黑群", false,
                String.valueOf(mate)))).getData();

        Activity room = Robolectric.setupActivity(Activity.class);
        NimTeamRoomMessageActivity.start(room, tid);
        // Robolectric records started activities instead of launching them, so the chat screen has
        // to be built from this captured intent.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertNotNull(intent);
        NimTeamRoomMessageActivity chat = Robolectric.buildActivity(NimTeamRoomMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue("still open", !chat.isFinishing());
        assertEquals(View.GONE, chat.findViewById(R.id.invalid_team_tip).getVisibility());
        assertTrue(((TextView) chat.findViewById(R.id.tv_toolbar_title)).getText().toString().startsWith("周末开黑群"));

        TeamChatFragment fragment = null;
        // Keeps the last TeamChatFragment among the attached fragments.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof TeamChatFragment ? (TeamChatFragment) f : fragment;
        }
        fragment.getInputPanel().getMessageEditText().setText("今晚八点");
        // The text is sent through the first button in the fragment's view. The looper is then
        // idled so the send has run before the list is read.
        firstButton(fragment.getView()).performClick();
        ShadowLooper.idleMainLooper();
        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        assertEquals("今晚八点", items.get(items.size() - 1).getContent());
        assertEquals(tid, items.get(items.size() - 1).getSessionId());
    }
}
