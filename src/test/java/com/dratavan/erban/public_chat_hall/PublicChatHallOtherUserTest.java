package com.dratavan.erban.public_chat_hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.public_chat_hall.activity.AitFriendsSearchActivity;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallRelatedToMeActivity;
import com.dratavan.erban.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public chat hall as the app enters it at login (its id from the start-up settings): a
 * message another user writes in the hall shows on the user's hall page, under their nick, and
 * another user's game card is accepted there; the hall's admin mutes a member from the card of the
 * member's message, in the mute dialog laid out with its words, and the member's next message is
 * refused with the time left and stays under the member's nick; 更多 → 与我相关 lists the messages
 * that @ the member and those the member sent, each under the sender's nick; a user picks whom he
 * follows in the @ picker that the hall's input opens, and the card he sends shows its words on the
 * hall page and in the @'d user's 与我相关.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallOtherUserTest {
    private ActivityController<PublicChatHallHomeActivity> hallPage;
    private ActivityController<PublicChatHallRelatedToMeActivity> related;

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        if (related != null) {
            related.pause().stop().destroy();
        }
        hallPage.pause().stop().destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aMessageAnotherUserWritesShowsOnTheHallPage() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long other = logInNamed("13800001321", "大厅乙");
        long me = logIn("13800001322", "secret123");
        PublicChatHallHomeActivity page = openHall();

        fromOther(other, me, ChatRoomMessageBuilder.createChatRoomTextMessage(hall(), "我是乙，你好"));
        RecyclerView list = page.findViewById(R.id.messageListView);
        waitFor(() -> {
            layOut(list);
            return showsText(list, "我是乙，你好");
        });

        assertTrue(showsText(list, "我是乙，你好"));
        // the row names the writer by the nick of their profile
        assertTrue(showsText(list, "大厅乙"));
    }

    @Test
    public void anotherUsersGameCardIsAcceptedAndTheGameOpens() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the app's start loads the settings that name the hall (SplashActivity); a user with a profile enters it at login
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long me = logInNamed("13800001324", "大厅甲");
        long other = logIn("13800001323", "secret123");
        logIn("13800001324", "secret123");
        PublicChatHallHomeActivity page = openHall();
        GameInfo[] game = new GameInfo[1];
        inTurn(() -> game[0] = GameModel.get().getHomeGameList().blockingGet().get(0));

        // the other user's hall page invites to a game (the app's invitation card, 35/351)
        ImGameAttachment invitation = new ImGameAttachment(35, 351);
        invitation.setImGameInfo(new ImGameInfo().setStartTime(System.currentTimeMillis()).setGameInfo(game[0])
                .setTime(ImGameMode.TIME).setNick("大厅乙").setStatus(ImGameInfo.TIMEING));
        fromOther(other, me, ChatRoomMessageBuilder.createChatRoomCustomMessage(hall(), invitation));
        RecyclerView list = page.findViewById(R.id.messageListView);
        waitFor(() -> {
            layOut(list);
            return findText(list, "接受") != null;
        });
        int rows = list.getAdapter().getItemCount();
        // a finger brings the whole card up into the list (the hall may hold other tests' messages)
        list.scrollToPosition(rows - 1);
        ScreenViews.tap(findText(list, "接受"));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        // the game page opens with the accepter's link
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").endsWith("uid=" + me));
        // the answer (37/371) reaches the hall with the inviter's own link, and adds no row to the list
        GameRespondAttachment answer = (GameRespondAttachment) PublicChatHallDataManager.get().getMessages().get(0).getAttachment();
        assertEquals(other, answer.getImGameInfo().getStartUid());
        assertTrue(answer.getImGameInfo().getGameUrl().endsWith("uid=" + other));
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void theHallsAdminMutesAMemberWhoseNextMessageIsRefused() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long member = logInNamed("13800001326", "话多的乙");
        // an account the operator made the hall's admin
        long admin = logInNamed("13700000301", "大厅管理员");
        fromOther(member, admin, ChatRoomMessageBuilder.createChatRoomTextMessage(hall(), "刷屏刷屏"));
        PublicChatHallHomeActivity page = openHall();
        RecyclerView list = page.findViewById(R.id.messageListView);
        waitFor(() -> {
            layOut(list);
            return showsText(list, "刷屏刷屏");
        });
        View row = findText(list, "刷屏刷屏");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        ScreenViews.tap(row.findViewById(R.id.message_item_portrait_left));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言") != null);
        View mute = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
        while (!mute.hasOnClickListeners()) {
            mute = (View) mute.getParent();
        }
        ScreenViews.tap(mute);
        Dialog reason = ShadowDialog.getLatestDialog();
        // the dialog names the member, labels the time and asks for the reason in a box as wide as the dialog's half
        waitFor(() -> showsText(reason.getWindow().getDecorView(), "禁言 话多的乙"));
        layOut(reason.getWindow().getDecorView());
        assertEquals("禁言时长", ((TextView) reason.findViewById(R.id.text)).getText().toString());
        EditText reasonBox = reason.findViewById(R.id.et_reason);
        assertEquals("请输入禁言原因", reasonBox.getHint().toString());
        assertTrue(reasonBox.getWidth() > 540);
        // the time's popup offers the times alone; a finger picks one
        ScreenViews.tap(reason.findViewById(R.id.tv_time));
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(times.isShowing());
        assertEquals(null, findText(times.getContentView(), "确定"));
        assertEquals(null, findText(times.getContentView(), "取消"));
        ScreenViews.tap(times.getContentView().findViewById(R.id.tv_one_hour));
        assertTrue(!times.isShowing());
        ScreenViews.tap(reasonBox);
        reasonBox.setText("刷屏");
        ScreenViews.tap(reason.findViewById(R.id.btn_ok));
        waitFor(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        hallPage.pause().stop().destroy();

        logIn("13800001326", "secret123");
        View hall = openHall().getWindow().getDecorView();
        ScreenViews.tap(firstEditText(hall));
        ((EditText) firstEditText(hall)).setText("我又来了");
        ScreenViews.tap(findText(hall, "发送"));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("你已被禁言"));
        // an hour's mute, begun a moment ago
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().matches("你已被禁言，剩余(59|60)分钟。Pico提醒您文明用语"));
        // the refused message stays in the list under the member's nick
        RecyclerView rows = hall.findViewById(R.id.messageListView);
        layOut(hall);
        View refused = findText(rows, "我又来了");
        while (refused.getParent() != rows) {
            refused = (View) refused.getParent();
        }
        assertTrue(showsText(refused, "话多的乙"));
    }

    @Test
    public void relatedToMeListsTheMembersOwnMessages() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long other = logInNamed("13800001327", "大厅丙");
        long me = logInNamed("13800001328", "大厅丁");
        // the other user writes to all
        fromOther(other, me, ChatRoomMessageBuilder.createChatRoomTextMessage(hall(), "丙对大家说"));
        View hall = openHall().getWindow().getDecorView();
        ScreenViews.tap(firstEditText(hall));
        ((EditText) firstEditText(hall)).setText("丁对大家说");
        ScreenViews.tap(findText(hall, "发送"));

        // 更多 → 与我相关
        ScreenViews.tap(hall.findViewById(R.id.iv_more));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ScreenViews.tap(menu.findViewById(R.id.tv_related_to_me));
        related = Robolectric.buildActivity(PublicChatHallRelatedToMeActivity.class, shadowOf(hallPage.get()).getNextStartedActivity());
        View page = related.setup().get().getWindow().getDecorView();
        // 我发出的: his own message alone
        ScreenViews.tap(findText(page, "我发出的"));
        // the pager turns to the tab as the screen's frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            layOut(page);
            page.draw(frame);
            return showsText(shownList(page), "丁对大家说");
        });
        assertEquals(1, shownList(page).getAdapter().getItemCount());
        // under the tabs, the width of the screen
        assertEquals(1080, shownList(page).getWidth());
        // under his nick
        View mine = findText(page, "丁对大家说");
        while (!(mine.getParent() instanceof RecyclerView)) {
            mine = (View) mine.getParent();
        }
        assertTrue(showsText(mine, "大厅丁"));
        // back from another screen (a profile) twice: the tab loads again and still lists it once
        for (int i = 0; i < 2; i++) {
            related.pause().resume();
            waitFor(() -> !((SwipeRefreshLayout) shownList(page).getParent()).isRefreshing());
        }
        assertEquals(1, shownList(page).getAdapter().getItemCount());
    }

    @Test
    public void aFriendPickedFromTheHallsInputIsAtedAndFindsTheCardInRelatedToMe() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long jia = logInNamed("13800001329", "大厅阿甲");
        logInNamed("13800001330", "大厅阿乙");
        inTurn(() -> PraiseModel.get().praise(jia, true).blockingGet());
        View hall = openHall().getWindow().getDecorView();
        // 阿乙 opens the @ picker from the hall's input, picks 阿甲 from 关注 and 确定 writes him into the box
        ScreenViews.tap(hall.findViewById(R.id.tv_ait_friends));
        ActivityController<PublicChatHallAitFriendsActivity> picker = Robolectric.buildActivity(
                PublicChatHallAitFriendsActivity.class, shadowOf(hallPage.get()).getNextStartedActivity()).setup();
        View pick = picker.get().getWindow().getDecorView();
        ScreenViews.tap(findText(pick, "关注"));
        // the pager turns to the tab as the screen's frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            layOut(pick);
            pick.draw(frame);
            return findText(pick, "大厅阿甲") != null && ScreenViews.onScreen(findText(pick, "大厅阿甲"));
        });
        View row = findText(pick, "大厅阿甲");
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        // a row: the box, the avatar and the nick side by side, five rows or more to the list
        View list = (View) row.getParent();
        assertTrue(row.getHeight() + " of " + list.getHeight(), row.getHeight() * 5 <= list.getHeight());
        ScreenViews.tap(row);
        ScreenViews.tap(pick.findViewById(R.id.btn_confirm));
        picker.pause().stop().destroy();
        EditText box = (EditText) firstEditText(hall);
        assertEquals("@大厅阿甲 ", box.getText().toString());
        box.append("来聊天吧");
        ScreenViews.tap(findText(hall, "发送"));
        hallPage.pause().stop().destroy();

        // 阿甲's phone: the card's words in the hall, and in 与我相关 → @我的 under 阿乙's nick
        logIn("13800001329", "secret123");
        View jiaHall = openHall().getWindow().getDecorView();
        waitFor(() -> {
            layOut(jiaHall);
            return showsText(jiaHall, "@大厅阿甲 来聊天吧");
        });
        assertTrue(showsText(jiaHall.findViewById(R.id.messageListView), "@大厅阿甲 来聊天吧"));
        ScreenViews.tap(jiaHall.findViewById(R.id.iv_more));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ScreenViews.tap(menu.findViewById(R.id.tv_related_to_me));
        related = Robolectric.buildActivity(PublicChatHallRelatedToMeActivity.class, shadowOf(hallPage.get()).getNextStartedActivity());
        View page = related.setup().get().getWindow().getDecorView();
        waitFor(() -> {
            layOut(page);
            return showsText(shownList(page), "@大厅阿甲 来聊天吧");
        });
        assertTrue(showsText(shownList(page), "@大厅阿甲 来聊天吧"));
        assertTrue(showsText(shownList(page), "大厅阿乙"));
    }

    @Test
    public void theAtPickersSearchFindsTheUsersFollowsAndFansByNick() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long me = logInNamed("13800001601", "大厅找人者");
        long jia = logInNamed("13800001602", "寻友甲");
        logInNamed("13800001603", "寻友乙");
        inTurn(() -> PraiseModel.get().praise(me, true).blockingGet());
        logIn("13800001601", "secret123");
        inTurn(() -> PraiseModel.get().praise(jia, true).blockingGet());
        View hall = openHall().getWindow().getDecorView();
        // @好友 → 搜索好友昵称或ID: a key that matches his follow 寻友甲 and his fan 寻友乙 lists both, one that matches nobody 暂无数据
        ScreenViews.tap(hall.findViewById(R.id.tv_ait_friends));
        ActivityController<PublicChatHallAitFriendsActivity> picker = Robolectric.buildActivity(
                PublicChatHallAitFriendsActivity.class, shadowOf(hallPage.get()).getNextStartedActivity()).setup();
        ScreenViews.tap(findText(picker.get().getWindow().getDecorView(), "搜索好友昵称或ID"));
        ActivityController<AitFriendsSearchActivity> search = Robolectric.buildActivity(
                AitFriendsSearchActivity.class, shadowOf(picker.get()).getNextStartedActivity()).setup();
        View page = search.get().getWindow().getDecorView();
        EditText key = page.findViewById(R.id.search_edit);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        ScreenViews.tap(key);
        for (String typed : new String[]{"寻友", "无此人", "寻友"}) {
            key.setText(typed);
            ScreenViews.tap(page.findViewById(R.id.tv_search));
            waitFor(() -> {
                layOut(page);
                return showsText(list, "寻友甲") == typed.equals("寻友") && showsText(list, "寻友乙") == typed.equals("寻友");
            });
            assertEquals(typed.equals("寻友") ? 2 : 0, ((AitFriendsSearchAdapter) list.getAdapter()).getData().size());
            assertEquals(typed.equals("无此人"), showsText(page, "暂无数据"));
        }
        // the results list spans the width of the screen
        assertEquals(page.getWidth(), list.getWidth());
        // a tap on a row picks him, and the hall's box reads his @
        View row = findText(list, "寻友乙");
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        // a row: the box, the avatar and the nick side by side, five rows or more to the list
        assertTrue(row.getHeight() + " of " + list.getHeight(), row.getHeight() * 5 <= list.getHeight());
        ScreenViews.tap(row);
        search.pause().stop().destroy();
        picker.pause().stop().destroy();
        assertEquals("@寻友乙 ", ((EditText) firstEditText(hall)).getText().toString());
    }

    /** The list on the screen (the related page's tab shown). */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && ScreenViews.onScreen(view)) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View firstEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs the phone in and gives the user a nick (a profile); returns the uid. */
    private static long logInNamed(String phone, String nick) throws InterruptedException {
        long uid = logIn(phone, "secret123");
        UserInfo profile = new UserInfo();
        profile.setUid(uid);
        profile.setNick(nick);
        inTurn(() -> UserModel.get().requestCompleteUserInfo(profile, null, null, null, null, null).blockingGet());
        return uid;
    }

    /** The hall page as the app opens it, once the hall is entered at login. */
    private PublicChatHallHomeActivity openHall() throws InterruptedException {
        waitFor(() -> PublicChatHallDataManager.get().getPublicChatHallId() > 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicChatHallHomeActivity.openPublicChatHallPage(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        hallPage = Robolectric.buildActivity(PublicChatHallHomeActivity.class, started);
        return hallPage.setup().get();
    }

    private static String hall() {
        return String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
    }

    /** A message from the other user's phone (the NIM stand-in keeps one device: it is logged in as them meanwhile). */
    private static void fromOther(long other, long me, ChatRoomMessage message) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(other), "token"));
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(hall()), 1);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me), "token"));
    }

    private static void inTurn(Runnable call) {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            call.run();
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
