/*
 * Runs the voice-room screen end to end under Robolectric, one scenario per test. Each test logs
 * in, opens a room for the current account with openRoom or a form post, and starts AVRoomActivity
 * through enter. It then acts on the laid-out views, or drives other members through Peer
 * connections to ChatRoomServer and through form posts to ApiStubServer. Checks read the shared
 * singletons (AvRoomDataManager, PayModel, MonsterDataManager) and the screen. Asynchronous work
 * is awaited by polling conditions with waitFor, and blocking model calls run inside inTurn. Order
 * matters: a test must enter the room before it creates a Peer, because Peer takes its room id
 * from AvRoomDataManager.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.OtherPhone;
import com.dratavan.erban.avroom.RoomVisit;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.fragment.RoomRankDialogFragment;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.home.fragment.MainFragment;
import com.dratavan.erban.svga.SvgaView;
import com.dratavan.erban.treasure_box_new.GoldBoxActivityNew;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomNotification;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.ManagerModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.ApiStubServer;
import apistub.Logins;
import chatroomstub.ChatRoomServer;
import io.reactivex.disposables.Disposable;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_member.ChatroomMember;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;
import wjhd.baseservice.proto.chatroom_notification.ChatroomNotification;
import wjhd.baseservice.proto.message.MessageOuterClass;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.firstRecyclerView;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a voice room the way the room lists do (AVRoomActivity.start with the owner's uid)
 * against the API stand-in and the chat-room stand-in: the room screen shows the room's seats (a CP room's two)
 * and plays its animated background,
 * its online list names the members by their nicks, a gift sent from the room's gift panel is
 * paid from the sender's gold (too little gold offers to recharge) and goes with a chosen count to all
 * on the seats, a member follows the owner from the header, the header's 人气 follows a member who comes in
 * and goes out, the queue mode keeps members off the seats until the owner seats them from the queue, a
 * manager changes the room's topic and name, another member's game invitation is accepted, and the IM's
 * notice of a new manager names him with the role the room gave him.
 */
@RunWith(RobolectricTestRunner.class)
public class AVRoomActivityTest {
    /**
     * Every account the tests log in, switch to or sign up uses this one password, so each login
     * helper only needs the phone number.
     */
    private static final String PASSWORD = "secret123";

    /**
     * JUnit makes a fresh rule for each test; enter and the tests open their activities through
     * its open method.
     */
    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        // The API server starts once for the whole class, before the first test logs in. The tests
        // later credit gold, license rooms and post forms to it through ApiStubServer.url.
        ApiStubServer.start();
    }

    @Test
    public void enteringARoomShowsItsSeats() throws Exception {
        // The last login before openRoom becomes the room's owner, so this uid is also the room
        // uid that enter starts the screen with.
        long owner = logIn("13800000711", PASSWORD);
        openRoom("测试房间");

        RoomScreen room = enter(owner);
        // The monster answer arrives asynchronously, and getMonsterInfo is null until it does.
        // Reading it earlier would throw on the next line.
        waitFor(() -> MonsterDataManager.get().getMonsterInfo(owner) != null);

        // no monster fights in the room: the room takes the answer as a monster not fighting (no failure toast)
        assertEquals(0, MonsterDataManager.get().getMonsterInfo(owner).getMonsterStatus());
        // The seat map holds nine entries while the grid's adapter shows eight items, so the map
        // keeps one entry the grid does not draw. The CP test reads the owner at position -1.
        assertEquals(9, AvRoomDataManager.get().mMicQueueMemberMap.size());
        MicroView microView = room.activity.findViewById(R.id.micro_view);
        assertNotNull(microView);
        RecyclerView seats = firstRecyclerView(microView);
        assertNotNull(seats);
        assertEquals(8, seats.getAdapter().getItemCount());
        // the owner (a manager of the room) sees the seats on the screen and taps one for its menu
        layOut(room.activity.getWindow().getDecorView());
        assertTrue(seats.getHeight() > 0);
        assertEquals(8, seats.getChildCount());
        // Child 3 is the fourth seat; its up_image is the empty seat's button, and clicking it as
        // the owner opens the seat menu dialog.
        seats.getChildAt(3).findViewById(R.id.up_image).performClick();
        // The menu is a dialog that may show after a posted step, so the test polls showing()
        // until a dialog is up before looking for its 锁麦 entry.
        waitFor(() -> showing() != null);
        assertNotNull(findText(showing().getWindow().getDecorView(), "锁麦"));
    }

    @Test
    public void aRoomsAnimatedBackgroundPlays() throws Exception {
        long owner = logIn("13800000719", PASSWORD);
        // the room's background an animation (.svga); the open call's introduction goes to backPic
        inTurn(() -> new RoomBaseModel().openRoom(3, "动画背景房间", 8, "聊天", null, null, "http://127.0.0.1/bg/stars.svga", null).blockingGet());

        // A valid room of any background type has to reach the same entered state before the
        // background can be looked up.
        RoomScreen room = enter(owner);
        SvgaView background = room.activity.findViewById(R.id.svga_image_view_bg);
        // The animation file loads asynchronously, so the test polls until the SVGA content view
        // reports it is animating.
        waitFor(() -> background.getContentView().isAnimating());

        assertTrue(background.getContentView().isAnimating());
        // When the animated background plays, the static background image is hidden rather than
        // drawn behind it.
        assertEquals(View.INVISIBLE, room.activity.findViewById(R.id.bg_image).getVisibility());
    }

    @Test
    public void aCpRoomOpensWithItsTwoSeatsAndShowsAGuestTakingOne() throws Exception {
        long owner = switchTo("13800061001", PASSWORD);
        // The guest signs up through OtherPhone, so the app's own session stays with the owner who
        // opens and enters the room.
        OtherPhone guest = OtherPhone.signUp("13800061002", PASSWORD);
        // The nick lets the seat and the guest's card be found by their visible text further down.
        OtherPhone.post("user/v2/update", "nick=陪伴来客&ticket=" + guest.ticket);
        // the master's 邀请进房 → CP房 opens his room as a CP room
        inTurn(() -> AvRoomModel.get().openRoom(RoomInfo.ROOMTYPE_CP, null, null, null, null).blockingGet());

        RoomScreen room = enter(owner);
        // Entering a CP room seats the owner without any tap, which is why the test waits for
        // isOnMic rather than clicking a seat.
        waitFor(() -> AvRoomDataManager.get().isOnMic(owner));
        // the owner on his seat (-1); the room's two seats empty, on the screen
        assertEquals(-1, AvRoomDataManager.get().getMicPosition(owner));
        RecyclerView seats = firstRecyclerView(room.activity.findViewById(R.id.micro_view));
        layOut(room.activity.getWindow().getDecorView());
        // A CP room lays out exactly two seat views, not the eight of an ordinary room.
        assertEquals(2, seats.getChildCount());
        assertTrue(onScreen(findText(seats.getChildAt(0), "未上座")) && onScreen(findText(seats.getChildAt(1), "未上座")));

        // the guest's phone enters and takes seat 0: both phones show him there, and the owner's finger reaches him
        Peer peer = new Peer(guest.uid, AvRoomDataManager.get().getRoomId());
        // The request goes from the guest's own link, so the seat change reaches the owner's app
        // only through the chat room's notifications.
        peer.upMic(0);
        waitFor(() -> AvRoomDataManager.get().isOnMic(guest.uid));
        // peer.seat returns the last state of seat 0 found in the notifications the guest's link
        // received, so this shows the server's view of the seat.
        assertEquals(guest.uid, peer.seat(0).getChatroomMember().getUserId());
        layOut(room.activity.getWindow().getDecorView());
        assertTrue(onScreen(findText(seats.getChildAt(0), "陪伴来客")));
        // The avatar is the part of a filled seat that opens the owner's menu for the member
        // sitting there.
        ScreenViews.tap(seats.getChildAt(0).findViewById(R.id.avatar));
        waitFor(() -> showing() != null);
        assertNotNull(findText(showing().getWindow().getDecorView(), "抱Ta下麦"));
        // his card, filled in, lies on the screen: the finger on its 送礼 opens the gift panel for him
        waitFor(() -> showsText(showing().getWindow().getDecorView(), "陪伴来客"));
        // The 送礼 text is not itself clickable, so its parent entry on the card is the view that is
        // tapped.
        ScreenViews.tap((View) findText(showing().getWindow().getDecorView(), "送礼").getParent());
        // The gift panel must be opened for the guest, so the test waits until it is a GiftDialog
        // and also shows his nick.
        waitFor(() -> showing() instanceof GiftDialog && showsText(showing().getWindow().getDecorView(), "陪伴来客"));
        assertTrue(showing() instanceof GiftDialog && showsText(showing().getWindow().getDecorView(), "陪伴来客"));
        // Closing the link ends the guest's connection; each test closes the links it opened so
        // that no member stays behind in the shared server.
        peer.link.close();
    }

    @Test
    public void giftFromTheRoomsGiftPanelIsPaidFromTheSendersGold() throws Exception {
        long receiver = logIn("13800000713", PASSWORD);
        long sender = logIn("13800000712", PASSWORD);
        openRoom("送礼房间");
        // The sender gets 1000 gold before entering, which is more than the 10-gold gift costs.
        ApiStubServer.addGold(sender, 1000);
        RoomScreen room = enter(sender);
        // Loading the gift list first gives the panel gifts to send. Without it the send button
        // has nothing to pay for.
        inTurn(() -> GiftModel.get().refreshGiftList(String.valueOf(sender)).blockingGet());
        // goldBefore comes from the server, not the cache, so both checks below compare against
        // the server's balance.
        double goldBefore = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();

        // The panel is built directly for the receiver's uid, without going through the room's
        // gift button; the wrapper listener sends from this room activity.
        GiftDialog dialog = new GiftDialog(room.activity, receiver, true);
        dialog.setListener(new OnGiftDialogBtnClickListenerWrapper(room.activity, true));
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.btn_send) != null);
        dialog.findViewById(R.id.btn_send).performClick();
        // The send and the payment complete asynchronously, so the test waits for the cached
        // wallet to drop below the starting balance.
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getGoldNum() < goldBefore);

        // the first gift of the stand-in's list costs 10 gold
        assertEquals(goldBefore - 10, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        // The server's balance must agree with the cached one. For example, starting from 1000
        // gold, both must read 990.
        assertEquals(goldBefore - 10, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum(), 0.001);
    }

    @Test
    public void giftTheSenderCannotPayForIsRefusedAndTheGoldStays() throws Exception {
        long receiver = logIn("13800000715", PASSWORD);
        // No gold is credited to this sender, so the server refuses the 10-gold gift.
        long sender = logIn("13800000714", PASSWORD);
        openRoom("没钱的房间");
        RoomScreen room = enter(sender);
        inTurn(() -> GiftModel.get().refreshGiftList(String.valueOf(sender)).blockingGet());
        double goldBefore = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();
        List<Integer> roomEvents = new ArrayList<>();
        // The subscription starts before the tap, so the balance event cannot slip past before it
        // is being collected.
        Disposable watching = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> roomEvents.add(event.getEvent()));

        GiftDialog dialog = new GiftDialog(room.activity, receiver, true);
        dialog.setListener(new OnGiftDialogBtnClickListenerWrapper(room.activity, true));
        dialog.show();
        waitFor(() -> dialog.findViewById(R.id.btn_send) != null);
        dialog.findViewById(R.id.btn_send).performClick();
        // The test waits for the event code itself rather than a wallet change, because the
        // balance must not move at all.
        waitFor(() -> roomEvents.contains(16));
        // Disposing stops adding to the list once the expected event has been seen.
        watching.dispose();

        // code 2103 (not enough gold) becomes the room's "balance not enough" event (16): the room offers to recharge
        assertTrue(roomEvents.contains(16));
        assertNotNull(findText(showing().getWindow().getDecorView(), "余额不足，是否充值"));
        // The refusal leaves the send button enabled.
        assertTrue(dialog.findViewById(R.id.btn_send).isEnabled());
        // Neither the cached wallet nor the server's balance has moved after the refused gift.
        assertEquals(goldBefore, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        assertEquals(goldBefore, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum(), 0.001);
    }

    @Test
    public void aGiftGoesWithTheChosenCountToEveryoneOnTheSeats() throws Exception {
        // Each seated member gets a profile with a nick, and the sender is switched to last. That
        // makes the sender the owner of the room that openRoom opens and that enter starts.
        long first = switchTo("13800031001", PASSWORD);
        Logins.completeProfile("一号麦", 1, "2000-01-01");
        long second = switchTo("13800031002", PASSWORD);
        Logins.completeProfile("二号麦", 2, "2000-01-01");
        long sender = switchTo("13800031003", PASSWORD);
        openRoom("全麦送礼房间");
        ApiStubServer.addGold(sender, 1000);
        RoomScreen room = enter(sender);
        // Both peers connect with the room id that enter left in AvRoomDataManager, and then take
        // seats 1 and 2 from their own links.
        Peer one = new Peer(first, AvRoomDataManager.get().getRoomId());
        Peer two = new Peer(second, AvRoomDataManager.get().getRoomId());
        one.upMic(1);
        two.upMic(2);
        // Seating through the server reaches the app only through notifications, so the test waits
        // until the app sees both members on seats.
        waitFor(() -> AvRoomDataManager.get().isOnMic(first) && AvRoomDataManager.get().isOnMic(second));
        assertTrue(AvRoomDataManager.get().isOnMic(first) && AvRoomDataManager.get().isOnMic(second));
        inTurn(() -> GiftModel.get().refreshGiftList(String.valueOf(sender)).blockingGet());
        double goldBefore = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();

        // the room's gift button opens the panel on the seats' members
        layOut(room.activity.getWindow().getDecorView());
        tapReachable(room.activity.findViewById(R.id.icon_room_send_gift));
        waitFor(() -> showing() instanceof GiftDialog);
        Dialog gifts = showing();
        View panel = gifts.getWindow().getDecorView();
        // The avatar row fills asynchronously and creates children only during layout, so every
        // poll lays out the panel and counts two avatars, one per seated member.
        waitFor(() -> {
            layOut(panel);
            return ((RecyclerView) gifts.findViewById(R.id.avatar_list)).getChildCount() == 2;
        });
        // all on the seats, then 10 of the first gift (10 gold) from the count chooser
        tapReachable(gifts.findViewById(R.id.iv_avatar_whole));
        tapReachable(gifts.findViewById(R.id.gift_number_layout));
        // The count chooser shows as a popup window, not inside the dialog, so it is found through
        // Robolectric's latest popup on the application and laid out on its own.
        View counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(counts.getRootView());
        tapReachable(counts.findViewById(R.id.number_10));
        layOut(panel);
        // After the choice the count text must read 10 before the gift is sent.
        assertEquals("10", ((TextView) gifts.findViewById(R.id.gift_number_text)).getText().toString());
        tapReachable(gifts.findViewById(R.id.btn_send));
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getGoldNum() < goldBefore);

        // The cost is 10 gold per gift × count 10 × two receivers = 200 gold taken from the
        // sender's balance.
        assertEquals(goldBefore - 10 * 10 * 2, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        one.link.close();
        two.link.close();
    }

    @Test
    public void aMemberFollowsTheOwnerFromTheRoomsHeader() throws Exception {
        long owner = logIn("13800031004", PASSWORD);
        openRoom("关注房主的房间");
        // A second account is logged in to do the following, while enter still opens the first
        // account's room by its owner uid.
        logIn("13800031005", PASSWORD);
        RoomScreen room = enter(owner);
        TextView follow = room.activity.findViewById(R.id.tv_room_owner_attention);
        // The follow button shows only once the owner's relation to the current user is known, so
        // the test waits for it.
        waitFor(follow::isShown);

        layOut(room.activity.getWindow().getDecorView());
        assertEquals("关注", follow.getText().toString());
        tapReachable(follow);
        // After a successful follow the button hides, which is the screen's sign that the follow
        // went through.
        waitFor(() -> !follow.isShown());

        assertFalse(follow.isShown());
        // The server confirms the follow, not just the screen.
        assertTrue(inTurn(() -> PraiseModel.get().isPraised(owner).blockingGet()));
    }

    @Test
    public void theHeadersPopularityCountsWhoComesInAndGoesOut() throws Exception {
        // The member signs up through OtherPhone, so the app's session stays with the owner and
        // the member enters only later, through Peer.
        long member = OtherPhone.signUp("13800000734", PASSWORD).uid;
        long owner = logIn("13800000735", PASSWORD);
        openRoom("人气房间");
        RoomScreen room = enter(owner);
        TextView popular = room.activity.findViewById(R.id.tv_room_owner_online_num);
        // With only the owner in the room the count starts at 1. The text is compared with
        // contentEquals because getText returns a CharSequence.
        waitFor(() -> "人气:1".contentEquals(popular.getText()));
        layOut(room.activity.getWindow().getDecorView());
        assertTrue(onScreen(popular));
        assertEquals("人气:1", popular.getText().toString());

        // Creating the Peer sends the enter-room request, and the header counts the member in (1 →
        // 2). Closing its link takes him out again (2 → 1).
        Peer peer = new Peer(member, AvRoomDataManager.get().getRoomId());
        waitFor(() -> "人气:2".contentEquals(popular.getText()));
        assertEquals("人气:2", popular.getText().toString());
        peer.link.close();
        waitFor(() -> "人气:1".contentEquals(popular.getText()));
        assertEquals("人气:1", popular.getText().toString());
    }

    @Test
    public void theRoomsOnlineListShowsItsMembersByNick() throws Exception {
        long owner = logIn("13800000716", PASSWORD);
        openRoom("昵称房间");
        // The owner logs out before the member logs in, so the app's session now belongs to the
        // member who enters the owner's room.
        inTurn(() -> AuthModel.get().logout().blockingGet());
        logIn("13800000717", PASSWORD);
        // The member's nick is set through the user model, so the online list can show him by that
        // nick.
        inTurn(() -> {
            UserInfo info = new UserInfo();
            info.setUid(AuthModel.get().getCurrentUid());
            info.setNick("成员阿亮");
            return UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
        });
        RoomScreen room = enter(owner);
        // This visitor has no nick set, so the test finds him in the list by his ID text instead.
        long other = OtherPhone.signUp("13800000718", PASSWORD).uid;
        Peer visitor = new Peer(other, AvRoomDataManager.get().getRoomId());

        // the header's online count opens the online list
        room.activity.findViewById(R.id.tv_room_owner_online_num).performClick();
        // The header's count starts the online list as a new activity. Robolectric records the
        // intent, and the test builds the activity from it.
        Intent started = shadowOf(room.activity).getNextStartedActivity();
        assertEquals(RoomOnlineUserActivity.class.getName(), started.getComponent().getClassName());
        RoomOnlineUserActivity online = Robolectric.buildActivity(RoomOnlineUserActivity.class, started).setup().get();
        View list = firstRecyclerView(online.getWindow().getDecorView());
        // The prefix uses a full-width colon, and the shown text must match it exactly.
        String otherId = "ID：" + erbanNo(other);
        waitFor(() -> shows(list, "成员阿亮") && shows(list, otherId));

        assertTrue(shows(list, "成员阿亮"));
        // the owner's client puts the other member on the black list: the open list, told so, drops him
        Peer ownersClient = new Peer(owner, visitor.roomId);
        // The owner's second connection sends a SettingChatroomInBlackReq under command 1042 with
        // enable set, which puts the visitor on the room's black list.
        ownersClient.link.handle(1042, ChatroomMember.SettingChatroomInBlackReq.newBuilder().setData(ChatroomMember
                .ChatroomMemberUpdatedField.newBuilder().setRoomId(visitor.roomId).setUserId(other).setEnable(true)).build().toByteArray());
        waitFor(() -> !shows(list, otherId));
        assertFalse(shows(list, otherId));
        // Only the black-listed member leaves the open list; the nicked member stays on it.
        assertTrue(shows(list, "成员阿亮"));
        visitor.link.close();
        ownersClient.link.close();
    }

    @Test
    public void ownRoomIsOpenedFromTheHomeTab() throws Exception {
        long me = logIn("13800000721", PASSWORD);
        MainActivity main = visit.open(Robolectric.buildActivity(MainActivity.class));
        waitFor(() -> findText(main.getWindow().getDecorView(), "首页") != null);
        ((View) findText(main.getWindow().getDecorView(), "首页").getParent()).performClick();
        // The home fragment and its view appear only after the tab switch, so the test waits for
        // both before it looks inside.
        waitFor(() -> fragment(main, MainFragment.class) != null && fragment(main, MainFragment.class).getView() != null);
        MainFragment home = fragment(main, MainFragment.class);

        // the home tab's open-room button, a user with no room yet
        home.getView().findViewById(R.id.iv_open_room).performClick();
        Intent create = nextStarted(main, CreateRoomActivity.class);
        // A user without a room gets a RoomInfo that is not valid, which sends the button to the
        // create screen.
        assertFalse(((RoomInfo) create.getSerializableExtra("roomInfo")).isValid());
        CreateRoomActivity screen = visit.open(Robolectric.buildActivity(CreateRoomActivity.class, create));
        ((EditText) screen.findViewById(R.id.et_room_title)).setText("我的小屋");
        screen.findViewById(R.id.btn_create_room).performClick();
        // The create screen finishes itself once the room is made, and only then has it started
        // the room screen.
        waitFor(() -> screen.isFinishing());

        Intent room = nextStarted(screen, AVRoomActivity.class);
        // The room screen is started for the creator's own uid, carried in the ROOM_UID extra; 0
        // is the fallback if the extra is absent.
        assertEquals(me, room.getLongExtra("ROOM_UID", 0));
        RoomInfo opened = inTurn(() -> AvRoomModel.get().requestRoomInfoByUser(me).blockingGet());
        assertTrue(opened.isValid());
        assertEquals("我的小屋", opened.getTitle());
    }

    @Test
    public void aSeatTheOwnerLocksIsSeenLockedByTheOtherMember() throws Exception {
        long member = logIn("13800000723", PASSWORD);
        long owner = logIn("13800000722", PASSWORD);
        openRoom("锁麦房间");
        RoomScreen room = enter(owner);
        Peer peer = new Peer(member, AvRoomDataManager.get().getRoomId());

        MicroView microView = room.activity.findViewById(R.id.micro_view);
        // The seat helper binds a fresh holder rather than using the one on screen, so a click
        // works here without any layout pass.
        seat(microView, 3).findViewById(R.id.up_image).performClick();
        waitFor(() -> showing() != null && findText(showing().getWindow().getDecorView(), "锁麦") != null);
        tap(showing(), "锁麦");
        // The test waits for both sides: the peer's last notification about seat 3, and the app's
        // own seat map showing the lock.
        waitFor(() -> peer.seat(3) != null && peer.seat(3).getPositionStatusValue() == 2
                && AvRoomDataManager.get().mMicQueueMemberMap.get(3).mRoomMicInfo.isMicLock());

        // 2: the protocol's locked position
        assertEquals(2, peer.seat(3).getPositionStatusValue());
        assertTrue(AvRoomDataManager.get().mMicQueueMemberMap.get(3).mRoomMicInfo.isMicLock());
        peer.link.close();
    }

    @Test
    public void aMemberTheOwnerMakesManagerIsAManagerToTheRoom() throws Exception {
        long member = logIn("13800000725", PASSWORD);
        long owner = logIn("13800000724", PASSWORD);
        openRoom("管理员房间");
        RoomScreen room = enter(owner);
        Peer peer = new Peer(member, AvRoomDataManager.get().getRoomId());
        // The member takes seat 2 from his own link, so the owner's app has someone on that seat
        // to open a menu for.
        peer.upMic(2);
        waitFor(() -> AvRoomDataManager.get().isOnMic(member));

        // Clicking the avatar of a filled seat opens the owner's menu for that member, where 设为管理员
        // is offered.
        seat(room.activity.findViewById(R.id.micro_view), 2).findViewById(R.id.avatar).performClick();
        waitFor(() -> showing() != null && findText(showing().getWindow().getDecorView(), "设为管理员") != null);
        tap(showing(), "设为管理员");
        // Checked by uid string, AvRoomDataManager's admin list shows the member as a manager once
        // the change has come back to the app.
        waitFor(() -> AvRoomDataManager.get().isRoomAdmin(String.valueOf(member)));

        assertTrue(AvRoomDataManager.get().isRoomAdmin(String.valueOf(member)));
        // the member's own client hears of the new role (MEMBER_ROLE_UPDATE, role 3: manager)
        assertTrue(peer.notes.stream().anyMatch(n -> n.getEventTypeValue() == 18
                && n.getTargets().getMembers(0).getRoleList().contains(3)));
        peer.link.close();
    }

    @Test
    public void aManagerNoticeNamesTheNewManagerAsTheRoomHasHim() throws Exception {
        long member = logIn("13800008611", PASSWORD);
        long owner = logIn("13800008610", PASSWORD);
        openRoom("管理员通知房间");
        enter(owner);
        Peer peer = new Peer(member, AvRoomDataManager.get().getRoomId());
        // The owner's app marks the member as a manager with no callback, and the test waits on
        // the data manager's admin list instead.
        ManagerModel.get().markManager(member, true, null);
        waitFor(() -> AvRoomDataManager.get().isRoomAdmin(String.valueOf(member)));

        // the chat room's notice that the member became a manager, as the IM hands it over
        ChatRoomNotificationAttachment added = new ChatRoomNotificationAttachment(NotificationType.ChatRoomManagerAdd,
                String.valueOf(owner), "", Collections.singletonList(String.valueOf(member)), null);
        // The message is a dynamic proxy that answers getAttachment with the notice and null for
        // every other method. Under java.lang.reflect.Proxy, a null answer for a primitive return
        // type throws a NullPointerException.
        ChatRoomMessage message = (ChatRoomMessage) Proxy.newProxyInstance(ChatRoomMessage.class.getClassLoader(),
                new Class<?>[]{ChatRoomMessage.class}, (self, method, args) -> "getAttachment".equals(method.getName()) ? added : null);
        // The conversion runs inside inTurn, like the other model calls; the result has to name
        // the member as its first target.
        ChatRoomNotification notice = inTurn(() -> AppChatRoomNotification.convert(message));

        assertEquals(member, notice.getTargets().get(0).getUserId());
        // The first target's member type is read from the converted notice, and it must be the
        // manager type.
        assertEquals(AppMemberType.MANGER, AppChatRoomMember.getAppMemberType(notice.getTargets().get(0)));
        peer.link.close();
    }

    @Test
    public void theRoomsRankOpensFromTheRoomWithTheGiftsSentThere() throws Exception {
        long member = logIn("13800000727", PASSWORD);
        long owner = logIn("13800000726", PASSWORD);
        openRoom("榜单房间");
        // The owner is credited with gold here, because the owner is the one who sends the gift in
        // this room.
        ApiStubServer.addGold(owner, 1000);
        RoomScreen room = enter(owner);
        inTurn(() -> GiftModel.get().refreshGiftList(String.valueOf(owner)).blockingGet());
        double goldBefore = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();
        // The panel is built directly for the member, so the owner's 10 gold counts toward the
        // owner's contribution and the member's charm.
        GiftDialog gifts = new GiftDialog(room.activity, member, true);
        gifts.setListener(new OnGiftDialogBtnClickListenerWrapper(room.activity, true));
        gifts.show();
        waitFor(() -> gifts.findViewById(R.id.btn_send) != null);
        gifts.findViewById(R.id.btn_send).performClick();
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getGoldNum() < goldBefore);
        // The gift panel is dismissed so that it does not cover the room's header before the rank
        // entry is tapped.
        gifts.dismiss();

        // 房内榜, by finger at the room's top
        ScreenViews.tap(room.activity.findViewById(R.id.rl_room_hot_list_layout));
        // The rank opens as a dialog fragment, possibly nested, and its list loads asynchronously.
        // The test waits until the 10-gold sum appears in its texts.
        waitFor(() -> fragment(room.activity, RoomRankDialogFragment.class) != null
                && texts(fragment(room.activity, RoomRankDialogFragment.class).getView()).contains("10"));

        // the contribution list: the owner gave 10 gold in the room
        View rank = fragment(room.activity, RoomRankDialogFragment.class).getView();
        String shown = texts(rank);
        assertTrue(shown, shown.contains("贡献榜"));
        // The contribution list names the logged-in owner by his ID, read from the cached login
        // user.
        assertTrue(shown, shown.contains("ID：" + UserModel.get().getCacheLoginUserInfo().getErbanNo()));

        // the charm list: the member received it
        String receiverId = "ID：" + erbanNo(member);
        View charmTab = findText(rank, "魅力榜");
        // The 魅力榜 label sits inside a clickable tab, so the test climbs through parents until it
        // reaches a view with a click listener.
        while (!charmTab.hasOnClickListeners()) {
            charmTab = (View) charmTab.getParent();
        }
        ScreenViews.tap(charmTab);
        waitFor(() -> shows(rank, receiverId));
        assertTrue(shows(rank, receiverId));
        // alone on it, the receiver is No.1: no gap to a rank above (read once the pager has scrolled to the tab)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        rank.findViewById(R.id.view_pager).computeScroll();
        View gap = findText(rank, "距上一名0");
        assertTrue(texts(rank), gap != null && onScreen(gap));

        // 贡献榜, beside it, opens the ranks too
        fragment(room.activity, RoomRankDialogFragment.class).dismiss();
        waitFor(() -> fragment(room.activity, RoomRankDialogFragment.class) == null);
        ScreenViews.tap(room.activity.findViewById(R.id.contribute_list));
        waitFor(() -> fragment(room.activity, RoomRankDialogFragment.class) != null);
        assertNotNull(fragment(room.activity, RoomRankDialogFragment.class));
    }

    @Test
    public void aMemberTypesInTheBottomBarAndTheRoomAndAnotherMemberReadIt() throws Exception {
        long owner = logIn("13800037901", PASSWORD);
        openRoom("聊天房间");
        // A second account is logged in, so the typed text comes from a member, while the Peer
        // below listens as the owner's client.
        logIn("13800037902", PASSWORD);
        RoomScreen room = enter(owner);
        Peer peer = new Peer(owner, AvRoomDataManager.get().getRoomId());

        // 说点什么吧 opens the input row at the bottom; 发送 sends what was typed
        ScreenViews.tap(room.activity.findViewById(R.id.icon_room_send_msg));
        ((EditText) room.activity.findViewById(R.id.input_edit)).setText("大家晚上好");
        ScreenViews.tap(room.activity.findViewById(R.id.input_send));
        View messages = room.activity.findViewById(R.id.message_view);
        // The message has to reach both places: the owner's client through the server, and the
        // room's own message list. Each poll lays out the list first.
        waitFor(() -> {
            layOut(messages);
            return peer.texts.contains("大家晚上好") && findTextContaining(messages, "大家晚上好") != null;
        });

        assertTrue(peer.texts.contains("大家晚上好"));
        assertNotNull(findTextContaining(messages, "大家晚上好"));
        peer.link.close();
    }

    @Test
    public void theGoldBoxOpensFromItsEntryInALicensedRoom() throws Exception {
        long owner = logIn("13800037903", PASSWORD);
        openRoom("牌照房间");
        // Licensing the owner's room on the server comes before entering, which is when the room
        // screen reads its state.
        ApiStubServer.licenseRoom(owner);
        RoomScreen room = enter(owner);

        // This view is the gold box's entry in the room screen.
        ScreenViews.tap(room.activity.findViewById(R.id.iv_svga_qiqiu));

        assertNotNull(nextStarted(room.activity, GoldBoxActivityNew.class));
    }

    @Test
    public void aMemberPickedFromTheInviteListIsHeldOnTheSeat() throws Exception {
        long member = logIn("13800000731", PASSWORD);
        // switchTo makes the owner the current account after the member's login, so the owner
        // opens the room and enters it.
        long owner = switchTo("13800000730", PASSWORD);
        openRoom("抱麦房间");
        RoomScreen room = enter(owner);
        Peer peer = new Peer(member, AvRoomDataManager.get().getRoomId());

        // Seat 6's empty-seat button opens the owner's menu, where 抱Ta上麦 leads to the invite list.
        seat(room.activity.findViewById(R.id.micro_view), 6).findViewById(R.id.up_image).performClick();
        waitFor(() -> showing() != null && findText(showing().getWindow().getDecorView(), "抱Ta上麦") != null);
        tap(showing(), "抱Ta上麦");
        Intent pick = nextStarted(room.activity, RoomInviteActivity.class);
        RoomInviteActivity invite = visit.open(Robolectric.buildActivity(RoomInviteActivity.class, pick));
        RecyclerView members = firstRecyclerView(invite.getWindow().getDecorView());
        String memberId = "ID：" + erbanNo(member);
        // The member appears in the invite list by his ID text once it has loaded.
        waitFor(() -> shows(members, memberId));
        View row = findText(members, memberId);
        // The ID text sits inside a clickable row, so the test climbs to the first ancestor with a
        // click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Picking a member finishes the invite screen with a result.
        assertTrue(invite.isFinishing());
        // the picked member comes back to the room screen, whose fragment holds them on the seat
        shadowOf(room.activity).receiveResult(pick, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        // The seat counts as taken only when both agree: the peer's last notification for seat 6
        // names the member, and the app sees him on a seat.
        waitFor(() -> peer.seat(6) != null && peer.seat(6).getChatroomMember().getUserId() == member
                && AvRoomDataManager.get().isOnMic(member));

        assertEquals(member, peer.seat(6).getChatroomMember().getUserId());
        assertTrue(AvRoomDataManager.get().isOnMic(member));
        peer.link.close();
    }

    @Test
    public void theMembersOfARoomItsOwnerClosesSeeItClosed() throws Exception {
        long owner = logIn("13800000732", PASSWORD);
        openRoom("打烊房间");
        // The owner's ticket is saved before the member logs in, because the close request has to
        // carry the owner's own ticket.
        String ownersTicket = AuthModel.get().getTicket();
        logIn("13800000733", PASSWORD);
        RoomScreen room = enter(owner);

        // the owner's own client closes the room (RoomBaseModel's room/close)
        post("room/close", "uid=" + owner + "&ticket=" + ownersTicket);
        // The closed-room view with home_page_btn exists only after the room has been put out, so
        // the test waits for it to be found.
        waitFor(() -> room.activity.findViewById(R.id.home_page_btn) != null);

        // the chat room put the member out as invalid: the screen shows the room closed
        assertTrue(room.activity.findViewById(R.id.home_page_btn).isShown());
        // On the server, the owner no longer has a valid room.
        assertFalse(inTurn(() -> AvRoomModel.get().requestRoomInfoByUser(owner).blockingGet()).isValid());
    }

    @Test
    public void inQueueModeAMemberWaitsInTheQueueForASeat() throws Exception {
        long owner = logIn("13800023001", PASSWORD);
        openRoom("排麦房间");
        // The owner's ticket is kept for the queue-mode request, which is sent after the member
        // has logged in.
        String ownersTicket = AuthModel.get().getTicket();
        long member = logIn("13800023002", PASSWORD);
        RoomScreen room = enter(owner);

        // the owner's client turns the queue mode on: the free seats are locked
        post("room/queue/enable", "roomUid=" + owner + "&uid=" + owner + "&ticket=" + ownersTicket);
        // Turning queue mode on reaches the app by notification; seat 3 locked in the app's map
        // shows that it has arrived.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.get(3).mRoomMicInfo.isMicLock());
        seat(room.activity.findViewById(R.id.micro_view), 3).findViewById(R.id.up_image).performClick();
        // The refusal toast is posted to the main looper, so it is idled before the latest toast
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("要排麦才可以上麦哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(AvRoomDataManager.get().isOnMic(member));

        // the member applies from the room's queue button and sees their place
        room.activity.findViewById(R.id.icon_room_queuing_mic).performClick();
        waitFor(() -> showing() instanceof MicQueueDialog);
        Dialog queue = showing();
        // The apply button shows only once the queue dialog has loaded, so the test waits until it
        // is shown before clicking.
        waitFor(() -> queue.findViewById(R.id.tv_apply_mic_queue).isShown());
        queue.findViewById(R.id.tv_apply_mic_queue).performClick();
        TextView tip = queue.findViewById(R.id.tv_mic_queue_tip);
        // With nobody else queued, the member's place is 1.
        waitFor(() -> "我的排位：1".contentEquals(tip.getText()));
        assertEquals("我的排位：1", tip.getText().toString());
        queue.dismiss();
    }

    @Test
    public void aManagerChangesTheRoomsTopicAndNameAndTheOwnerSeesThem() throws Exception {
        long manager = switchTo("13800023005", PASSWORD);
        OtherPhone owner = OtherPhone.signUp("13800023006", PASSWORD);
        // The owner opens his room through a form post with his own ticket, while the app stays
        // logged in as the future manager.
        OtherPhone.post("room/open", "type=3&title=manage&ticket=" + owner.ticket);
        RoomScreen room = enter(owner.uid);
        Peer peer = new Peer(owner.uid, AvRoomDataManager.get().getRoomId());
        // the owner makes the member a manager while he is in the room
        OtherPhone.post("room/setManager", "roomUid=" + owner.uid + "&targetUid=" + manager + "&ticket=" + owner.ticket);
        // Without arguments, isRoomAdmin asks about the current app user, here the future manager.
        waitFor(() -> AvRoomDataManager.get().isRoomAdmin());

        // the topic, from the room's header
        room.activity.findViewById(R.id.micro_view).findViewById(R.id.desc_layout).performClick();
        // The header's description area starts the topic editor, which is built from the intent
        // the room screen started.
        RoomTitleEditActivity topic = visit.open(Robolectric.buildActivity(RoomTitleEditActivity.class,
                nextStarted(room.activity, RoomTitleEditActivity.class)));
        ((EditText) topic.findViewById(R.id.et_title)).setText("今晚聊旅行");
        topic.findViewById(R.id.tv_confirm).performClick();
        // The editor finishes once the new topic is saved.
        waitFor(topic::isFinishing);
        // the name, from the room's settings
        RoomSettingActivity settings = visit.open(Robolectric.buildActivity(RoomSettingActivity.class));
        // Idling 100 ms lets the settings screen finish loading the room before its name entry is
        // clicked.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        settings.findViewById(R.id.layout_room_name_edit).performClick();
        // The name editor opens as a dialog, so it is taken as Robolectric's latest dialog.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("管理员的茶馆");
        name.findViewById(R.id.btn_ok).performClick();
        // The peer fetches the room's info again on each poll, and the wait ends when the new
        // title is in its remote ext.
        waitFor(() -> "管理员的茶馆".equals(peer.roomExt().get("title")));

        // the owner's client is told of the room's new info (INFOUPDATED) and reads both
        assertTrue(peer.notes.stream().anyMatch(n -> n.getEventType() == ChatroomNotification.ChatroomEventType.CHATROOM_EVENTTYPE_INFOUPDATED));
        assertEquals("管理员的茶馆", peer.roomExt().get("title"));
        assertEquals("今晚聊旅行", peer.roomExt().get("roomDesc"));
        peer.link.close();
    }

    @Test
    public void aMemberSeatedFromTheQueueLeavesItAndASeatLockedByHandStaysLocked() throws Exception {
        // The owner is switched to before the room is opened, so he owns it, and the member signs
        // up separately through OtherPhone.
        long owner = switchTo("13800023007", PASSWORD);
        openRoom("抱麦排麦房间");
        OtherPhone member = OtherPhone.signUp("13800023008", PASSWORD);
        RoomScreen room = enter(owner);
        Peer peer = new Peer(member.uid, AvRoomDataManager.get().getRoomId());
        // the owner locks seat 7 by hand, then turns the queue mode on (the settings' switch); the member queues
        seat(room.activity.findViewById(R.id.micro_view), 7).findViewById(R.id.up_image).performClick();
        waitFor(() -> showing() != null && findText(showing().getWindow().getDecorView(), "锁麦") != null);
        tap(showing(), "锁麦");
        // The queue mode is switched on through the model directly, with the owner's uid.
        inTurn(() -> MicQueueModel.get().openQueuingMicMode(owner).blockingGet());
        // Queue mode reaches the app by notification; seat 0 showing locked in the app's map shows
        // that it has arrived.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.get(0).mRoomMicInfo.isMicLock());
        // The member joins the queue from his own account by a form post with his ticket.
        OtherPhone.post("room/queue", "roomUid=" + owner + "&ticket=" + member.ticket);

        // the owner takes the member from the queue onto a seat
        room.activity.findViewById(R.id.icon_room_queuing_mic).performClick();
        // The queue dialog lists the member with a 抱上麦 entry once it has loaded, so the test waits
        // for both.
        waitFor(() -> showing() instanceof MicQueueDialog && findTextContaining(showing().findViewById(R.id.rv_mic_queue), "抱上麦") != null);
        findTextContaining(showing().findViewById(R.id.rv_mic_queue), "抱上麦").performClick();
        waitFor(() -> AvRoomDataManager.get().isOnMic(member.uid));
        showing().dismiss();
        // the queue, opened again, no longer holds him
        room.activity.findViewById(R.id.icon_room_queuing_mic).performClick();
        // The empty-list tip shows only after the reopened queue has loaded and found nobody
        // waiting.
        waitFor(() -> showing() instanceof MicQueueDialog && showing().findViewById(R.id.tv_no_data_tip).isShown());
        assertTrue(showing().findViewById(R.id.tv_no_data_tip).isShown());
        showing().dismiss();

        // the queue mode off: the seats it locked open, the one locked by hand stays locked
        inTurn(() -> MicQueueModel.get().closeQueuingMicMode(owner).blockingGet());
        // Seat 1 was locked only by the queue mode, so it unlocks when the mode is closed.
        waitFor(() -> !AvRoomDataManager.get().mMicQueueMemberMap.get(1).mRoomMicInfo.isMicLock());
        assertFalse(AvRoomDataManager.get().mMicQueueMemberMap.get(1).mRoomMicInfo.isMicLock());
        // Seat 7 was locked by hand before the mode was switched on, and it stays locked after the
        // mode is closed.
        assertTrue(AvRoomDataManager.get().mMicQueueMemberMap.get(7).mRoomMicInfo.isMicLock());
        peer.link.close();
    }

    @Test
    public void anotherMembersGameInvitationIsAccepted() throws Exception {
        long owner = logIn("13800023003", PASSWORD);
        openRoom("游戏房间");
        // The member is logged in last, so the app is the member's client, while the Peer speaks
        // as the owner.
        long member = logIn("13800023004", PASSWORD);
        RoomScreen room = enter(owner);
        Peer peer = new Peer(owner, AvRoomDataManager.get().getRoomId());

        // the owner's client invites the room to a game (the app's invitation, 35/351)
        peer.say("{\"first\":35,\"second\":351,\"data\":{\"startTime\":" + System.currentTimeMillis()
                + ",\"time\":60,\"status\":1,\"nick\":\"房主\",\"gameInfo\":{\"gameId\":\"1\",\"gameName\":\"你画我猜\",\"gameChannel\":\"all\"}}}");
        View messages = room.activity.findViewById(R.id.message_view);
        // The invitation turns up in the room's message list with an 接受 action, so each poll lays
        // out the list and searches for that text.
        waitFor(() -> {
            layOut(messages);
            return findTextContaining(messages, "接受") != null;
        });
        View accept = findTextContaining(messages, "接受");
        // The 接受 text sits inside a clickable view, so the test climbs to the first ancestor with
        // a click listener.
        while (!accept.hasOnClickListeners()) {
            accept = (View) accept.getParent();
        }
        accept.performClick();

        // the member's game page opens with the game's link for the member
        Intent game = nextStarted(room.activity, PlayGameActivity.class);
        // The started game page's url must end with the member's uid; the url itself is the
        // failure message.
        assertTrue(game.getStringExtra("url"), game.getStringExtra("url").endsWith("uid=" + member));
        peer.link.close();
    }

    /**
     * Depth-first search in pre-order: the view itself is checked before its children, and the
     * first TextView whose text contains the given text as a substring is returned, or null if
     * none does.
     */
    private static View findTextContaining(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // The instanceof check in the loop condition stops at leaf views without a separate
        // branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTextContaining(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another member's client on the chat-room stand-in, in the room; it keeps the room's notifications. */
    private static final class Peer {
        /**
         * Both lists are copy-on-write, so the tests can iterate them while the link's callback
         * keeps adding.
         */
        final List<ChatroomNotification.ChatroomNotificationContent> notes = new CopyOnWriteArrayList<>();
        final List<String> texts = new CopyOnWriteArrayList<>();
        final ChatRoomServer.Link link;
        final long roomId;

        Peer(long uid, long roomId) throws Exception {
            this.roomId = roomId;
            // Every frame the server pushes to this uid's connection comes to this callback with
            // its command id and body.
            link = ChatRoomServer.get().connectAs(uid, (cmdId, body) -> {
                try {
                    // Each body is parsed as a Message. Bodies that fail to parse are dropped by
                    // the empty catch, so only pushes under command 1070 that parse are kept.
                    MessageOuterClass.Message message = MessageOuterClass.Message.parseFrom(body);
                    // Pushes under 1070 that carry a notification keep its content, so seat and
                    // the tests can read room events later.
                    if (cmdId == 1070 && message.hasNotification()) {
                        notes.add(message.getNotification().getChatroomNotificationContent());
                    }
                    // Plain text messages under the same command are kept as strings for the chat
                    // test's check.
                    if (cmdId == 1070 && message.getMessageType() == MessageOuterClass.MessageType.MESSAGE_TYPE_TEXT) {
                        texts.add(message.getText());
                    }
                } catch (Exception ignored) {
                }
            });
            // The client enters the room with an EnterChatroomReq under command 1001, and from
            // then on counts as a member of the room.
            link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());
        }

        /** A custom message (the app's attachment JSON) from this client into the room. */
        void say(String attachment) {
            // Each message gets its own id from System.nanoTime and carries the JSON as UTF-8
            // bytes. The session is this room, marked as a chat room, and the request goes under
            // command 1050.
            link.handle(1050, MessageOuterClass.SendMessageReq.newBuilder().setMessage(MessageOuterClass.Message.newBuilder()
                    .setMessageId("m" + System.nanoTime()).setMessageType(MessageOuterClass.MessageType.MESSAGE_TYPE_CUSTOM)
                    .setMessageObject(com.google.protobuf.ByteString.copyFromUtf8(attachment))
                    .setSession(MessageOuterClass.Session.newBuilder().setSessionId(roomId)
                            .setSessionType(MessageOuterClass.SessionType.SESSION_TYPE_CHATROOM))).build().toByteArray());
        }

        /** The room's info as this client reads it again when told it changed (its remote ext). */
        java.util.Map<String, String> roomExt() {
            try {
                // The FetchChatroomInfoReq under command 1010 answers synchronously through
                // handle, and the reply's remote ext map holds values such as the title and
                // roomDesc keys.
                return ChatroomOuterClass.FetchChatroomInfoResp.parseFrom(link.handle(1010, ChatroomOuterClass.FetchChatroomInfoReq
                        .newBuilder().setRoomId(roomId).build().toByteArray())).getChatroom().getRemoteExtMap();
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // A reply that does not parse is rethrown unchecked, so callers such as waitFor's
                // lambda need no checked exception.
                throw new IllegalStateException(e);
            }
        }

        void upMic(int position) {
            // The seat request goes under command 1020 with the room id and the position; its
            // effect shows only in later notifications.
            link.handle(1020, ChatroomMicroOuterClass.UpChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(position).build().toByteArray());
        }

        /** The seat as the last notification about it told. */
        ChatroomMicroOuterClass.ChatroomMicro seat(int position) {
            // Scanning every note in arrival order and keeping the last match gives the newest
            // state. For example, notes [seat 3 open, seat 3 locked] return the locked one; with
            // no note about the seat the result is null.
            ChatroomMicroOuterClass.ChatroomMicro last = null;
            for (ChatroomNotification.ChatroomNotificationContent note : notes) {
                for (ChatroomMicroOuterClass.ChatroomMicro micro : note.getMicros().getMicrosList()) {
                    if (micro.getPosition() == position) {
                        last = micro;
                    }
                }
            }
            return last;
        }
    }

    /**
     * A fresh holder is created and bound for the position, without any layout. The returned view
     * is not attached to the window, so it serves for performClick, not for onScreen checks.
     */
    private static View seat(MicroView microView, int position) {
        RecyclerView seats = firstRecyclerView(microView);
        RecyclerView.ViewHolder holder = seats.getAdapter().onCreateViewHolder(seats, seats.getAdapter().getItemViewType(position));
        seats.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A finger's tap: only on a view that has a size and lies on the laid-out screen. */
    private static void tapReachable(View view) {
        // The assertion refuses a tap on a view that is hidden, has no size or lies off the
        // laid-out screen.
        assertTrue(onScreen(view));
        view.performClick();
        // Idling the main looper runs the work that the click posted before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /** The dialog shown last that is still showing. */
    private static Dialog showing() {
        // The last dialog in shown order that still shows wins, so a menu opened over another
        // dialog is the one returned; the result is null if none shows.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    /** Taps the dialog's entry with this text (or the entry holding it). */
    private static void tap(Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        // If no ancestor has a click listener, the climb reaches the window's non-View parent and
        // the cast or the call throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Posted work from the click runs before the caller's next check.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pre-order concatenation of all TextView texts, each followed by a space, so contains checks
     * work and the whole string serves as an assertion message.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append(' ');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        // Breadth-first over the fragment tree: child fragments are appended to the list while it
        // is walked, and the index loop reaches them too. The first fragment of the type wins;
        // null if none is found.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The next screen of this type that the activity started. */
    private static Intent nextStarted(android.app.Activity from, Class<?> type) throws InterruptedException {
        // A one-element array holds the intent, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, and intents for other screens are thrown away,
        // so an earlier unrelated start cannot match by mistake.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static final class RoomScreen {
        /**
         * The activity field is set inside enter after the holder is made, so enter's wait lambda
         * can read it through an effectively final local.
         */
        AVRoomActivity activity;
    }

    /** As a room list does: start the room screen for the owner's uid and wait until it is in. */
    private RoomScreen enter(long roomUid) throws Exception {
        // The room screen starts from the application context as a room list would; Robolectric
        // records the intent instead of launching it.
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        RoomScreen room = new RoomScreen();
        // The activity is built from the recorded intent and opened through the rule.
        room.activity = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        // The screen counts as entered once the room info, the seat map and the seat view all
        // exist, in that order of checks.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0
                && room.activity.findViewById(R.id.micro_view) != null);
        // The entered room must belong to the uid that was asked for.
        assertTrue(AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid);
        return room;
    }

    private static long erbanNo(long uid) throws Exception {
        // The ID shown in lists is fetched from the server for any uid, not only for the logged-in
        // user.
        return inTurn(() -> UserModel.get().getUserInfoFromServer(uid).blockingGet()).getErbanNo();
    }

    /** Another client's call to the API stand-in, with that client's own ticket. */
    private static void post(String path, String form) throws Exception {
        // The form goes straight to ApiStubServer over HTTP, so it acts as another client whose
        // ticket is in the form, not as the app's session.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(ApiStubServer.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes("UTF-8"));
        // Reading the response sends the request. Any reply without a "code":200 field fails the
        // test.
        assertTrue(new String(readAll(http.getInputStream()), "UTF-8").contains("\"code\":200"));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop appends bytes until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    private static void openRoom(String title) throws Exception {
        // Opens a type-3 room with the given title for the current login, leaving the other
        // settings null, and blocks until the server answers.
        inTurn(() -> new RoomBaseModel().openRoom(3, title, null, null, null).blockingGet());
    }

    private static boolean shows(View view, String text) {
        // Lists create their rows only during layout, so every check lays the view out first.
        layOut(view);
        return showsText(view, text);
    }
}
