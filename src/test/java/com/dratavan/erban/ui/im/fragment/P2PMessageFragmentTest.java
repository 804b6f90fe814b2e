/*
 * Hosts the chat fragment alone in a plain FragmentActivity, with NIM logged in as 1201 before
 * each test, and sends typed text through the fragment's first button. Every action the fragment
 * reports lands in the actions list, so a test can check both the message list and which action
 * fired. One test sends at level 5 against a required level of 3. The other shows that level 1 is
 * refused until the session is marked as a system account.
 */
package com.dratavan.erban.ui.im.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dratavan.erban.avroom.ScreenViews.firstButton;

@RunWith(RobolectricTestRunner.class)
public class P2PMessageFragmentTest {

    /**
     * Filled through the listener set in open; each test gets a new instance, so the list starts
     * empty.
     */
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void login() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("1201", "token"));
    }

    private P2PMessageFragment open(String account) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        P2PMessageFragment fragment = new P2PMessageFragment();
        Bundle args = new Bundle();
        // The account and the session type are passed as arguments under these keys.
        args.putString("account", account);
        args.putSerializable("type", SessionTypeEnum.P2P);
        fragment.setArguments(args);
        fragment.setOnFragmentActionListener(actions::add);
        // commitNow attaches the fragment synchronously, so its view and panels exist by the time
        // open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void typeAndSend(P2PMessageFragment fragment, String text) {
        fragment.getInputPanel().getMessageEditText().setText(text);
        firstButton(fragment.getView()).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedTextIsSentAndShowsInTheSessionList() {
        P2PMessageFragment fragment = open("1202");
        fragment.setUserLevel(5);
        fragment.setPrivateChatLevel(3);

        typeAndSend(fragment, "你好");

        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        assertEquals(1, items.size());
        assertEquals("你好", items.get(0).getContent());
        assertEquals("1202", items.get(0).getSessionId());
        // The first action the listener received is the text-send action.
        assertEquals(P2PMessageFragment.ACTION_SEND_TEXT, (int) actions.get(0));
    }

    @Test
    public void privateChatLevelBlocksLowLevelsButNotOfficialAccounts() {
        P2PMessageFragment fragment = open("1203");
        fragment.setUserLevel(1);
        fragment.setPrivateChatLevel(3);
        typeAndSend(fragment, "太低了");
        assertTrue(fragment.getMessageListPanel().getItems().isEmpty());
        // A blocked send adds no message and reports no action to the listener.
        assertTrue(actions.isEmpty());

        // The levels stay at 1 and 3; only the system-account mark changes the outcome.
        fragment.setSystemAccount();
        typeAndSend(fragment, "小秘书你好");
        assertEquals(1, fragment.getMessageListPanel().getItems().size());
    }
}
