/*
 * Runs the master-and-apprentice flow end to end against ApiStubServer with two accounts on one
 * device. The test switches between them with an SMS login plus an IM login through NIMClient
 * under that account's uid. The master picks the apprentice on MentoringRelationshipActivity,
 * which starts a chat. The mission cards in that chat are then found with row and tapped with tap,
 * in order. Between missions the apprentice enters the master's room from an invitation card and
 * later agrees to the master's invitation. Each side's relation list must then name the other.
 * Every activity built goes into one list and is torn down at the end.
 */
package com.dratavan.tutu.mentoring_relationship.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.RoomVisit;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiStubServer;
import apistub.Logins;

import static apistub.Logins.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MentoringRelationshipActivityTest {

    /**
     * Its open method builds the AVRoomActivity that the apprentice enters during the room
     * mission.
     */
    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before the first login of the test.
        ApiStubServer.start();
    }

    /**
     * Used both to create each account and, later, to switch the session back to an account
     * already made; the returned uid is what chat extras and room intents are compared against.
     */
    private static long login(String phone, String nick) throws InterruptedException {
        long uid = Logins.smsLogin(phone);
        Logins.completeProfile(nick, 1, "1998-01-01");
        return uid;
    }

    /** the newest row of the chat with a text view of that id saying that */
    private static View row(RecyclerView list, int id, String text) {
        // Walks from the last adapter position back to the first, so the newest matching row is
        // the one returned. Each position is scrolled to and the whole tree laid out first,
        // because findViewByPosition gives null for a position that has not been laid out.
        for (int position = list.getAdapter().getItemCount() - 1; position >= 0; position--) {
            list.scrollToPosition(position);
            ScreenViews.layOut(list.getRootView());
            View row = list.getLayoutManager().findViewByPosition(position);
            // A position still not laid out, or a row without that id, is passed over instead of
            // failing.
            View view = row == null ? null : row.findViewById(id);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return row;
            }
        }
        // Null means no such row yet; callers pass this to waitFor and look again.
        return null;
    }

    /** taps the button of the newest mission card with that title and waits for the button to say so */
    private static void tap(RecyclerView list, String title, String done) throws InterruptedException {
        // A lambda can't assign a local variable, so the found card is carried out of waitFor in
        // an AtomicReference. Each poll ignores the old value and searches again, so the newest
        // card wins.
        AtomicReference<View> card = new AtomicReference<>();
        waitFor(() -> card.updateAndGet(c -> row(list, R.id.tv_title, title)) != null);
        assertNotNull("no card " + title, card.get());
        // The same button view is held through the tap, so the wait below watches this card's
        // label and not another card with the same title.
        TextView button = card.get().findViewById(R.id.btn_action);
        ScreenViews.tap(button);
        waitFor(() -> done.contentEquals(button.getText()));
        assertEquals(done, button.getText().toString());
    }

    /**
     * Opens the one-to-one chat with account for whoever is logged in now, records its controller
     * for the final teardown, and returns the list view that row and tap search.
     */
    private static RecyclerView chat(String account, List<ActivityController<?>> screens) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimP2PMessageActivity.class).putExtra("account", account);
        ActivityController<NimP2PMessageActivity> controller = Robolectric.buildActivity(NimP2PMessageActivity.class, intent).setup();
        screens.add(controller);
        P2PMessageFragment fragment = (P2PMessageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        return fragment.getMessageListPanel().getMessageListView();
    }

    @Test
    public void aPickedApprenticeGoesThroughEveryMissionToTheRelation() throws InterruptedException {
        // The apprentice is made first and the master last, so the relation page below is opened
        // with the master's account.
        long apprentice = login("13800001421", "小徒弟");
        long master = login("13800001422", "大师父");
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(master), "token"));
        List<ActivityController<?>> screens = new ArrayList<>();
        // the home screen sets up the chat cards
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());

        ActivityController<MentoringRelationshipActivity> pageController = Robolectric.buildActivity(MentoringRelationshipActivity.class).setup();
        screens.add(pageController);
        MentoringRelationshipActivity page = pageController.get();
        View pick = page.findViewById(R.id.tv_pick_up_apprentice);
        // The pick is tapped only once the view is enabled.
        waitFor(pick::isEnabled);
        // Pops every intent started so far, so the first intent read after the tap is the chat it
        // opens.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // what the home screen started
        }
        ScreenViews.tap(pick);
        AtomicReference<Intent> chatIntent = new AtomicReference<>();
        // Once an intent is found it is kept. Polling again would pop the next started activity
        // and could replace it with something else.
        waitFor(() -> chatIntent.updateAndGet(i -> i != null ? i : shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull("收徒 opened no chat", chatIntent.get());
        // The chat must be addressed to the apprentice's uid as a string under "account", the same
        // extra chat() sets.
        assertEquals(String.valueOf(apprentice), chatIntent.get().getStringExtra("account"));

        // the chat holds the first mission the server handed the master
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class, chatIntent.get()).setup();
        screens.add(chat);
        P2PMessageFragment fragment = (P2PMessageFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        RecyclerView list = fragment.getMessageListPanel().getMessageListView();
        // The list is laid out once it has items. Only the attached children are scanned, so the
        // first mission card has to be on screen without scrolling.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        ScreenViews.layOut(list.getRootView());
        View card = null;
        // Stops at the first child that holds the mission-steps view.
        for (int i = 0; i < list.getChildCount() && card == null; i++) {
            card = list.getChildAt(i).findViewById(R.id.ll_mission_steps) != null ? list.getChildAt(i) : null;
        }
        assertNotNull("no mission card", card);
        assertEquals("和徒弟打个招呼", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小徒弟", ((TextView) card.findViewById(R.id.tv_nick)).getText().toString());
        TextView button = card.findViewById(R.id.btn_action);
        assertEquals("打招呼", button.getText().toString());

        // The greeting tap must both relabel the button and append the greeting as the newest
        // message in the panel.
        ScreenViews.tap(button);
        waitFor(() -> "已打招呼".contentEquals(button.getText()));
        assertEquals("已打招呼", button.getText().toString());
        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        assertEquals("你好，我是你的师父，有问题随时找我", items.get(items.size() - 1).getContent());

        // mission two: the master's gift
        ApiStubServer.addGold(master, 100);
        // This card is tapped only after the master has been credited 100 gold on the server; its
        // button must then read 已赠送.
        tap(list, "送徒弟一份见面礼", "已赠送");
        // mission three: the master invites the apprentice into his open room
        Logins.await(AvRoomModel.get().openRoom(3, null, null, null, null));
        // The master's room is opened and awaited before this invite card is tapped.
        tap(list, "邀请徒弟进房", "已邀请");

        // the apprentice on this device (the master logs out: the chat-room link logs in once per user) enters the
        // room from the master's card in their chat, and stays three minutes
        Logins.await(AuthModel.get().logout());
        // Coming back to the apprentice takes both the app login and the IM login with the
        // apprentice's uid.
        login("13800001421", "小徒弟");
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(apprentice), "token"));
        RecyclerView apprenticeChat = chat(String.valueOf(master), screens);
        AtomicReference<View> invitation = new AtomicReference<>();
        // The invitation is the newest row whose name view shows the master's nick.
        waitFor(() -> invitation.updateAndGet(c -> row(apprenticeChat, R.id.tv_name, "大师父")) != null);
        Activity chatScreen = (Activity) screens.get(screens.size() - 1).get();
        // Drained so that the next intent read after the tap is the room screen that tap starts.
        while (shadowOf(chatScreen).getNextStartedActivity() != null) {
            // what the logout started
        }
        ScreenViews.tap(invitation.get().findViewById(R.id.btn_action));
        AtomicReference<Intent> roomIntent = new AtomicReference<>();
        waitFor(() -> roomIntent.updateAndGet(i -> i != null ? i : shadowOf(chatScreen).getNextStartedActivity()) != null);
        // The room intent must carry the master's uid under ROOM_UID. A missing extra yields the
        // default 0 and fails the check.
        assertEquals(master, roomIntent.get().getLongExtra("ROOM_UID", 0));
        // The room is built only once isWjLoginSuccess reports true.
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, roomIntent.get()));
        // The clock advances only after tv_time exists and is shown. The three minutes of
        // main-looper time then count as the apprentice's stay in the room.
        waitFor(() -> room.findViewById(R.id.tv_time) != null && room.findViewById(R.id.tv_time).isShown());
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        AvRoomModel.get().exitRoom(null);

        // mission four: the master's invitation
        login("13800001422", "大师父");
        // The master's mission-four card is found in a fresh chat with the apprentice, opened
        // under the master's IM login.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(master), "token"));
        tap(chat(String.valueOf(apprentice), screens), "邀请徒弟拜师", "已发送邀请");

        // the apprentice finds the master's invitation in the chat with him, and agrees
        login("13800001421", "小徒弟");
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(apprentice), "token"));
        RecyclerView invited = chat(String.valueOf(master), screens);
        AtomicReference<View> answer = new AtomicReference<>();
        // The master's invitation is matched by its title text in the apprentice's chat with the
        // master.
        waitFor(() -> answer.updateAndGet(c -> row(invited, R.id.tv_title, "师父邀请你拜师，同意后结为师徒")) != null);
        ScreenViews.tap(answer.get().findViewById(R.id.tv_agree));
        TextView state = answer.get().findViewById(R.id.tv_state);
        // The state view of that same card must change to 已同意 after the agree tap.
        waitFor(() -> "已同意".contentEquals(state.getText()));
        assertEquals("已同意", state.getText().toString());

        // Opened while the apprentice is still the logged-in account, so its list should hold the
        // master.
        ActivityController<MentoringRelationshipActivity> mine = Robolectric.buildActivity(MentoringRelationshipActivity.class).setup();
        screens.add(mine);
        RecyclerView relations = mine.get().findViewById(R.id.rv_mentoring_list);
        waitFor(() -> relations.getAdapter().getItemCount() > 0);
        // The first data item of the adapter is cast to MentoringUserInfo and its nick compared.
        assertEquals("大师父", ((MentoringUserInfo) ((BaseQuickAdapter<?, ?>) relations.getAdapter()).getData().get(0)).getNick());
        // and the master sees his apprentice
        login("13800001422", "大师父");
        ActivityController<MentoringRelationshipActivity> his = Robolectric.buildActivity(MentoringRelationshipActivity.class).setup();
        screens.add(his);
        RecyclerView apprentices = his.get().findViewById(R.id.rv_mentoring_list);
        waitFor(() -> apprentices.getAdapter().getItemCount() > 0);
        assertEquals("小徒弟", ((MentoringUserInfo) ((BaseQuickAdapter<?, ?>) apprentices.getAdapter()).getData().get(0)).getNick());
        // Every screen built during the test is paused, stopped and destroyed, in the order it was
        // added.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }
}
