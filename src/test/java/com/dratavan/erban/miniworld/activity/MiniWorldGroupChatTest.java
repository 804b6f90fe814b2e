/*
 * Drives the mini world group chat screens under Robolectric against ApiStubServer, which is
 * started once for the class. Before each test, Logins.runCallsInPlace is invoked and a default
 * account logs in. Most tests then log in their own accounts and set up world and chat membership
 * directly through MiniWorldModel with blockingGet before opening any screen. A screen is opened
 * by starting it from a bare Activity or page and building the intent that start recorded. idle
 * drains the main looper after each step, so queued work reaches the views. AvRoomDataManager's
 * current room is a shared field; the party test sets it and clears it again at the end.
 */
package com.dratavan.erban.miniworld.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.MainScreenViews;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.MainScreenViews.openTab;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mini world's group chat: joining the world from its page offers the chat, which opens with the
 * world's name, an empty topic and no party under way; the world's owner (its first member here)
 * sets the topic, which the chat shows when opened again; a member in their own party room opens
 * it as the world's voice party from the chat, whose card takes the other members into the room and
 * which links the room to the world until the member opens the room again from 我的; the world's page
 * shows the party, and the chat's party dialog takes its owner into it; sharing the world to WeChat
 * from its page makes the world's share picture; turning on 消息免打扰 from the chat's settings mutes
 * the chat for the member; a team removed before the chat's own team has loaded leaves the chat open;
 * the chat's session on the message tab opens the world's chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniWorldGroupChatTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every login and model call has a server to answer it.
        ApiStubServer.start();
    }

    @Before
    public void login() {
        Logins.runCallsInPlace();
        // Each test starts logged in as this account. Tests that need other users log in again
        // over it.
        Logins.passwordLogin("13900001730", Logins.PASSWORD);
    }

    @After
    public void reset() {
        // Resets any RxJava and RxAndroid scheduler handlers set during the test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted by a setup or click has reached
        // the views before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joiningOffersTheChatWhoseOwnerSetsItsTopic() {
        // The guest page for world 103 is started from a bare activity, then built from the intent
        // that start recorded.
        Activity square = Robolectric.setupActivity(Activity.class);
        MiniWorldGuestPageActivity.start(square, "103");
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        idle();
        // Joins on the guest page. The idle lets the result show the dialog that offers the chat.
        page.findViewById(R.id.tv_world_bottom_add).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_world_dialog_button).performClick(); // 进入群聊
        idle();
        // The intent the dialog's button started is kept and reused below to open the chat a
        // second time.
        Intent opened = shadowOf(page).getNextStartedActivity();
        MiniWorldTeamMessageActivity chat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class, opened).setup().get();
        idle();

        assertFalse(chat.isFinishing());
        assertEquals("民谣小站", ((TextView) chat.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // A world whose topic was never set shows an empty topic.
        assertEquals("", ((TextView) chat.findViewById(R.id.tv_mini_world_group_theme)).getText().toString());
        // No party runs yet, so the party tips bar is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.rl_tips_party).getVisibility());

        // The edit action on the topic opens the topic screen. Saving there must finish that
        // screen once the idle has run.
        chat.findViewById(R.id.tv_mini_world_group_theme_edit).performClick();
        MiniWorldGroupThemeActivity theme = Robolectric.buildActivity(MiniWorldGroupThemeActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ((EditText) theme.findViewById(R.id.et_theme_input)).setText("周末弹唱会");
        theme.findViewById(R.id.tv_theme_save).performClick();
        idle();
        assertTrue(theme.isFinishing());

        // A second chat built from the same intent must show the saved topic.
        MiniWorldTeamMessageActivity again = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class, opened).setup().get();
        idle();
        assertEquals("周末弹唱会", ((TextView) again.findViewById(R.id.tv_mini_world_group_theme)).getText().toString());
    }

    @Test
    public void aPartyOpenedInTheOwnRoomReachesTheOtherMembersAndIsLinkedToTheWorldUntilTheRoomReopens() {
        // Another member logs in first and joins world 101 and its group chat, so the party card
        // has someone to reach.
        long other = Logins.passwordLogin("13900001734", Logins.PASSWORD);
        MiniWorldModel.getInstance().worldJoin(101, "").blockingGet();
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(101, other).blockingGet();
        // Then the party's owner logs in, refreshes the current user info and joins the same world
        // and chat.
        long me = Logins.passwordLogin("13900001732", Logins.PASSWORD);
        UserModel.get().updateCurrentUserInfo().blockingGet();
        MiniWorldModel.getInstance().worldJoin(101, "").blockingGet();
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(101, me).blockingGet();
        // the user is in their own party room
        AvRoomDataManager.get().mCurrentRoomInfo = new RoomBaseModel().openRoom(3, "开黑派对", null, null, null).blockingGet().getData();
        Activity page = Robolectric.setupActivity(Activity.class);
        MiniWorldTeamMessageActivity.start(page, "80000101", true); // the world page's 群聊
        ActivityController<MiniWorldTeamMessageActivity> chat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        idle();

        // 开派对 opens a dialog whose create row leads to a title dialog. That dialog is prefilled
        // with the current room's title, 开黑派对.
        tap(findText(chat.get().getWindow().getDecorView(), "开派对"));
        View create = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建语音派对");
        tap((View) create.getParent()); // its row takes the tap
        Dialog title = ShadowDialog.getLatestDialog();
        assertEquals("开黑派对", ((EditText) title.findViewById(R.id.et_content)).getText().toString());
        tap(title.findViewById(R.id.btn_ok));
        // After the title is confirmed, the server reports world 101 on the user's room.
        assertEquals(101, AvRoomModel.get().requestRoomInfoByUser(me).blockingGet().getWorldId());
        // The owner's chat is torn down before the account switch, so it does not stay alive while
        // the other member's chat runs.
        chat.pause().stop().destroy();

        // the other member finds the party's card in the chat, whose tap enters the room
        Logins.passwordLogin("13900001734", Logins.PASSWORD);
        // Opens the same team account as the owner did, now as the other member.
        MiniWorldTeamMessageActivity.start(page, "80000101", true);
        ActivityController<MiniWorldTeamMessageActivity> otherChat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        idle();
        View card = findText(otherChat.get().getWindow().getDecorView(), "语音派对开始啦，快来加入");
        assertNotNull("no party card", card);
        // The card's text sits inside its layout. Climbing parents up to layout_container reaches
        // the view that the tap is sent to.
        while (card.getId() != R.id.layout_container) {
            card = (View) card.getParent();
        }
        tap(card);
        Intent entered = shadowOf(otherChat.get()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), entered.getComponent().getClassName());
        // The room intent carries the owner's uid as ROOM_UID. The 0 default would show up if the
        // extra were absent.
        assertEquals(me, entered.getLongExtra("ROOM_UID", 0));
        otherChat.pause().stop().destroy();

        // the user opens their room again from 我的 → 我的房间
        Logins.passwordLogin("13900001732", Logins.PASSWORD);
        // The main screen is built as the owner, to reach 我的 → 我的房间.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        openTab(main.get(), "我的");
        tap(main.get().findViewById(R.id.tv_mine_myRoom));
        // Reopening the room from 我的 clears the link: the server now reports world 0 for the room.
        assertEquals(0, AvRoomModel.get().requestRoomInfoByUser(me).blockingGet().getWorldId());
        // Clears the shared current room, so later tests do not start inside it.
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        main.pause().stop().destroy();
    }

    @Test
    public void aLinkedPartyShowsOnTheWorldPageAndTheChatsPartyDialogTakesItsOwnerIntoIt() {
        long me = Logins.passwordLogin("13900001735", Logins.PASSWORD);
        MiniWorldModel.getInstance().worldJoin(102, "").blockingGet();
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(102, me).blockingGet();
        new RoomBaseModel().openRoom(3, "狼人夜", null, null, null).blockingGet();
        // Links the room just opened to world 102 directly through the model, without going
        // through the chat's dialog.
        MiniWorldModel.getInstance().roomWorldModeOpen(102, me).blockingGet();
        Activity square = Robolectric.setupActivity(Activity.class);
        MiniWorldGuestPageActivity.start(square, "102");
        ActivityController<MiniWorldGuestPageActivity> page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup();
        idle();

        // Finds the party row in the guest page's audio party section by the room title and taps
        // its parent. The started room carries the owner's uid.
        tap((View) findText(page.get().findViewById(R.id.ll_audio_party), "狼人夜").getParent());
        assertEquals(me, shadowOf(page.get()).getNextStartedActivity().getLongExtra("ROOM_UID", 0));
        page.pause().stop().destroy();

        MiniWorldTeamMessageActivity.start(square, "80000102", true); // the world page's 群聊
        ActivityController<MiniWorldTeamMessageActivity> chat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup();
        idle();
        tap(findText(chat.get().getWindow().getDecorView(), "开派对"));
        // For the room's owner, the party dialog offers 进入我的房间; its row takes the user into their
        // own room.
        tap((View) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "进入我的房间").getParent());
        assertEquals(me, shadowOf(chat.get()).getNextStartedActivity().getLongExtra("ROOM_UID", 0));
        chat.pause().stop().destroy();
    }

    @Test
    public void turningOnNoDisturbingFromTheChatsSettingsMutesTheChatForTheMember() {
        long me = Logins.passwordLogin("13900001736", Logins.PASSWORD);
        MiniWorldModel.getInstance().worldJoin(102, "").blockingGet();
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(102, me).blockingGet();
        Activity square = Robolectric.setupActivity(Activity.class);
        MiniWorldTeamMessageActivity.start(square, "80000102", true);
        ActivityController<MiniWorldTeamMessageActivity> chat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup();
        idle();

        // The settings action opens a dialog whose 消息免打扰 entry is tapped.
        tap(chat.get().findViewById(R.id.iv_setting));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "消息免打扰"));
        idle();

        // Mute is read back from the server's world detail for this member, and must equal 1 after
        // the toggle.
        assertEquals(1, MiniWorldModel.getInstance().getWorldDetailInfo("102", String.valueOf(me)).blockingGet().getMuteFlag());
        chat.pause().stop().destroy();
    }

    @Test
    public void aTeamRemovedBeforeTheChatsTeamHasLoadedLeavesTheChatOpen() {
        long me = Logins.passwordLogin("13900001737", Logins.PASSWORD);
        MiniWorldModel.getInstance().worldJoin(102, "").blockingGet();
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(102, me).blockingGet();
        // Team 80000102 is read synchronously from the IM's local data. It serves as a removed
        // team that is not the chat's own.
        Team removed = NIMClient.getService(TeamService.class).queryTeamBlock("80000102");
        Activity square = Robolectric.setupActivity(Activity.class);
        MiniWorldTeamMessageActivity.start(square, "80000199", true); // a chat whose team the IM has not got yet
        ActivityController<MiniWorldTeamMessageActivity> chat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup();
        idle();

        chat.get().teamDataChangedObserver.onRemoveTeam(removed); // as the kit tells its team observers
        idle();

        // Removing a different team must not close the chat, even while the chat's own team is
        // still unknown.
        assertFalse(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }

    @Test
    public void sharingTheWorldToWechatMakesItsSharePicture() throws Exception {
        long me = Logins.passwordLogin("13900001733", Logins.PASSWORD);
        MiniWorldModel.getInstance().worldJoin(102, "").blockingGet();
        Activity square = Robolectric.setupActivity(Activity.class);
        MiniWorldGuestPageActivity.start(square, "102");
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        idle();

        tap(page.findViewById(R.id.tv_invite));
        // WeChat is picked in the invite dialog. The share itself cannot complete here, so the
        // test checks what it leaves behind.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));

        // the picture went to WeChat's share (which the device lacks)
        assertNotNull(ShareSDK.getPlatform(Wechat.NAME).getPlatformActionListener());
        // The picture is fetched from a server file path built from world id 102 and the user's
        // uid. It must be served as PNG and decode to a bitmap.
        HttpURLConnection picture = (HttpURLConnection) new URL(ApiStubServer.url() + "file/world-share-102-" + me + ".png").openConnection();
        assertEquals("image/png", picture.getContentType());
        assertNotNull(BitmapFactory.decodeStream(picture.getInputStream()));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void itsSessionOnTheMessageTabOpensTheWorldChat() {
        long me = Logins.passwordLogin("13900001731", Logins.PASSWORD);
        MiniWorldModel.getInstance().worldJoin(102, "").blockingGet();
        MiniWorldModel.getInstance().worldGroupChatJoinByWorldId(102, me).blockingGet();
        // A text message sent into the world's team puts that team on the message tab as a
        // session.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("80000102", SessionTypeEnum.Team, "今晚谁是狼"), false);

        // Opens the session shown as 狼人杀 and takes the intent that was started for it.
        Intent opened = MainScreenViews.openSession("狼人杀");

        assertEquals(MiniWorldTeamMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("80000102", opened.getStringExtra("account"));
    }
}
