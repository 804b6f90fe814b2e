/*
 * Checks room pushes and the PK flow with the app's user in a room and other users seated through
 * chat-room stub links. Users signed up through OtherPhone act from their own phones over HTTP,
 * sending gifts or drawing boxes, and the room's message view must show the result. The owner's PK
 * tests walk CreatePKActivity screens built from intents the room records, picking teams in
 * dialogs. Links and activity controllers collect in two lists that reset() tears down; each test
 * installs a trampoline IO scheduler that reset() removes again.
 */
package com.dratavan.erban.avroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.CreatePKActivity;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import chatroomstub.ChatRoomServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;

import static com.dratavan.erban.avroom.OtherPhone.post;
import static com.dratavan.erban.avroom.RoomLogins.idle;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room with other members on its seats (their clients on the chat-room stand-in): a gift one of
 * them sends is shown in the room of another member (the API's room notice, type 55), so is a box
 * prize one of them draws there (type 26), and the
 * room's owner starts a PK between two of them from the create-PK screen and the room's PK board.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftAndPkTest {
    private static final String PASSWORD = "secret123";

    /**
     * Every seated stub client of the current test, closed in reset().
     */
    private final List<ChatRoomServer.Link> links = new ArrayList<>();
    /**
     * Activity controllers still alive; reset() destroys them in list order, so screens opened on
     * top are put at the front.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() throws InterruptedException {
        for (ChatRoomServer.Link link : links) {
            link.close();
        }
        // the next test's user enters another room (its screens, the app's activity stack, are gone)
        AvRoomModel.get().exitRoom(null);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs any work the destruction posted before the Rx hooks are removed.
        idle();
        // Removes the trampoline IO hook each test installs, so later tests get normal schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aGiftAnotherMemberSendsIsShownInTheRoom() throws Exception {
        // IO work runs on the calling thread at once, so network results arrive in order with the
        // test's own steps.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The sender signs up on their own phone; the user logged in afterwards owns the room and
        // is the app's user.
        OtherPhone sender = OtherPhone.signUp("13800001301", PASSWORD);
        long me = switchTo("13800001302", PASSWORD);
        openRoom("看礼物的房间");
        AVRoomActivity room = enter(me);
        seat(sender.uid, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), 0);
        List<Integer> events = new ArrayList<>();
        // Subscribed before the gift is posted so the event it causes cannot be missed.
        Disposable watching = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> events.add(event.getEvent()));
        // 100 gold covers the single 10-gold rose.
        ApiStubServer.addGold(sender.uid, 100);

        // the sender's own phone: 1 rose (10 gold) to me in my room
        String answer = post("gift/sendV4", "targetUids=" + me + "&roomUid=" + me + "&giftId=1001&giftNum=1&sendType=3"
                + "&giftSource=1&wholeMicroFlag=false&ticket=" + sender.ticket);
        waitFor(() -> events.contains(34));
        // Disposed so the list stops growing once the event has been seen.
        watching.dispose();

        assertTrue(answer, answer.contains("\"code\":200"));
        assertTrue(events.contains(34));
        // the message view takes the message on the main looper, after the event
        waitFor(() -> {
            layOut(room.getWindow().getDecorView());
            return texts(room.findViewById(R.id.message_view)).toString().contains("打赏");
        });
        assertTrue(texts(room.findViewById(R.id.message_view)).toString().contains("打赏"));
        // the gift animation's view comes from the room's stub
        assertEquals(1, findAll(room.getWindow().getDecorView(), GiftV2View.class).size());
    }

    @Test
    public void aBoxPrizeAnotherMemberDrawsIsShownInTheRoom() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        OtherPhone drawer = OtherPhone.signUp("13800024001", PASSWORD);
        long me = switchTo("13800024002", PASSWORD);
        openRoom("看砸蛋的房间");
        AVRoomActivity room = enter(me);
        seat(drawer.uid, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), 0);
        ApiStubServer.addGold(drawer.uid, 100);

        // the drawer's own phone: a key (20 gold), then the box opened once in my room
        post("box/buykey", "keyNum=1&ticket=" + drawer.ticket);
        String answer = post("box/draw", "keyNum=1&sendMessage=true&roomUid=" + me + "&ticket=" + drawer.ticket);
        waitFor(() -> {
            layOut(room.getWindow().getDecorView());
            return texts(room.findViewById(R.id.message_view)).toString().contains("召唤获得了");
        });

        assertTrue(answer, answer.contains("\"code\":200"));
        assertTrue(texts(room.findViewById(R.id.message_view)).toString().contains("召唤获得了"));
    }

    @Test
    public void theOwnerStartsAPkBetweenTwoMembersOnTheSeats() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both team members sign up on their own phones; only their uids are needed, to seat them
        // and to look up their teams.
        long red = OtherPhone.signUp("13800001303", PASSWORD).uid;
        long blue = OtherPhone.signUp("13800001304", PASSWORD).uid;
        long owner = switchTo("13800001305", PASSWORD);
        openRoom("PK的房间");
        AVRoomActivity room = enter(owner);
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        seat(red, roomId, 0);
        seat(blue, roomId, 1);
        waitFor(() -> AvRoomDataManager.get().isOnMic(red) && AvRoomDataManager.get().isOnMic(blue));

        // the room's first PK turns PK mode on; its teams are then picked and the PK made anew
        ActivityController<CreatePKActivity> first = openCreatePk(room);
        // Confirming this first screen switches PK mode on; the screen is then finished and
        // destroyed by hand.
        ScreenViews.tap(first.get().findViewById(R.id.ok_btn));
        waitFor(() -> first.get().isFinishing() && AvRoomDataManager.get().isOpenPKMode());
        first.pause().stop().destroy();
        ActivityController<CreatePKActivity> second = openCreatePk(room);
        // Put at the front so reset() destroys it before the room and the list screen if the test
        // stops early.
        screens.add(0, second);
        CreatePKActivity create = second.get();
        // the pickers list the seats: the owner's, then seat 0 (red's), then seat 1 (blue's)
        ScreenViews.tap(create.findViewById(R.id.gl_red_team));
        // Row 1 is seat 0, red's; row 2 below is seat 1, blue's.
        pickSeat(1);
        ScreenViews.tap(create.findViewById(R.id.gl_blue_team));
        pickSeat(2);
        ScreenViews.tap(create.findViewById(R.id.tv_recreate_btn));
        tap(latestDialog(), "确定");
        waitFor(create::isFinishing);
        TextView timer = room.findViewById(R.id.tv_pk_timer);
        // The board shows and the timer reads 开始 once the PK has been made and not yet begun.
        waitFor(() -> room.findViewById(R.id.layout_pk_board).getVisibility() == View.VISIBLE && "开始".contentEquals(timer.getText()));

        ScreenViews.tap(timer);
        tap(latestDialog(), "确定");
        // Status 2 is what the asserts expect once the timer's confirmation has started the PK.
        waitFor(() -> PkModel.get().getCurPkInfo().getPkStatus() == 2);

        assertEquals(2, PkModel.get().getCurPkInfo().getPkStatus());
        // The red pick comes back as team 2 and the blue pick as team 1.
        assertEquals(2, PkModel.get().getTeamIdInPKMemberList(String.valueOf(red)));
        assertEquals(1, PkModel.get().getTeamIdInPKMemberList(String.valueOf(blue)));
        // Once running, the timer shows minutes and seconds, e.g. 00:59.
        waitFor(() -> timer.getText().toString().matches("00:[0-9]{2}"));
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("00:[0-9]{2}"));
    }

    @Test
    public void theOwnerSwapsTheTeamsOfAPkNotYetBegun() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long first = OtherPhone.signUp("13800001306", PASSWORD).uid;
        long second = OtherPhone.signUp("13800001307", PASSWORD).uid;
        long owner = switchTo("13800001308", PASSWORD);
        openRoom("换队的PK房间");
        AVRoomActivity room = enter(owner);
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        seat(first, roomId, 0);
        seat(second, roomId, 1);
        waitFor(() -> AvRoomDataManager.get().isOnMic(first) && AvRoomDataManager.get().isOnMic(second));
        ActivityController<CreatePKActivity> opening = openCreatePk(room);
        ScreenViews.tap(opening.get().findViewById(R.id.ok_btn));
        waitFor(() -> opening.get().isFinishing() && AvRoomDataManager.get().isOpenPKMode());
        opening.pause().stop().destroy();

        // first red and second blue, then anew with the two swapped (the screen opens with no one picked)
        recreatePk(room, 1, 2);
        assertEquals(2, PkModel.get().getTeamIdInPKMemberList(String.valueOf(first)));
        assertEquals(1, PkModel.get().getTeamIdInPKMemberList(String.valueOf(second)));
        recreatePk(room, 2, 1);

        assertEquals(2, PkModel.get().getTeamIdInPKMemberList(String.valueOf(second)));
        assertEquals(1, PkModel.get().getTeamIdInPKMemberList(String.valueOf(first)));
    }

    /**
     * The PK made anew from the create-PK screen, with these rows picked for red and blue. The finished screen is
     * destroyed, as Android does: the app finishes a screen opened on top of one of its own kind.
     */
    private void recreatePk(AVRoomActivity room, int redRow, int blueRow) throws InterruptedException {
        ActivityController<CreatePKActivity> screen = openCreatePk(room);
        // Put at the front so reset() destroys it should the wait below fail; it is removed again
        // before its own destruction, so it is never destroyed twice.
        screens.add(0, screen);
        CreatePKActivity create = screen.get();
        ScreenViews.tap(create.findViewById(R.id.gl_red_team));
        pickSeat(redRow);
        ScreenViews.tap(create.findViewById(R.id.gl_blue_team));
        pickSeat(blueRow);
        ScreenViews.tap(create.findViewById(R.id.tv_recreate_btn));
        tap(latestDialog(), "确定");
        waitFor(create::isFinishing);
        screens.remove(screen);
        // Destroyed here because the next recreate opens a new screen of the same kind.
        screen.pause().stop().destroy();
    }

    /** The create-PK screen as the room opens it, with the PK's time picked. */
    private ActivityController<CreatePKActivity> openCreatePk(AVRoomActivity room) throws InterruptedException {
        // start records its intent on the room's shadow; that intent builds the create-PK screen
        // through setup.
        CreatePKActivity.start(room);
        ActivityController<CreatePKActivity> screen = Robolectric.buildActivity(CreatePKActivity.class, shadowOf(room).getNextStartedActivity()).setup();
        // The time picker dialog is opened and confirmed with its default choice, so a time is set
        // before any team is picked.
        ScreenViews.tap(screen.get().findViewById(R.id.ll_select_time));
        tap(latestDialog(), R.id.tv_ok);
        return screen;
    }

    /** Another member's client: in the room and on a seat. */
    private void seat(long uid, long roomId, int position) {
        ChatRoomServer.Link link = ChatRoomServer.get().connectAs(uid, (cmd, body) -> { });
        links.add(link);
        // Command 1001 with an EnterChatroomReq comes before command 1020 with an
        // UpChatroomMicroReq, so the client is in the room before it asks for the seat.
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).setToken("t").build().toByteArray());
        link.handle(1020, ChatroomMicroOuterClass.UpChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(position).build().toByteArray());
    }

    private void pickSeat(int row) throws InterruptedException {
        Dialog picker = latestDialog();
        RecyclerView seats = picker.findViewById(R.id.rv_list);
        // The seat list's rows exist only after layout, so the picker is laid out before a row is
        // tapped.
        layOut(picker.getWindow().getDecorView());
        ScreenViews.tap(seats.getChildAt(row));
        tap(picker, R.id.tv_ok);
    }

    private static Dialog latestDialog() throws InterruptedException {
        // Waits until the latest dialog is showing, since the dialogs in these flows open after a
        // tap and may not yet be up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) throws InterruptedException {
        ScreenViews.tap(dialog.findViewById(id));
        // Idles so that work posted by the tap, such as a dialog closing or opening, runs before
        // the next step.
        idle();
    }

    private static void tap(Dialog dialog, String text) throws InterruptedException {
        // Every TextView whose text matches is tapped, not only the first one.
        for (TextView view : findAll(dialog.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText())) {
                ScreenViews.tap(view);
            }
        }
        idle();
    }

    /** As a room list does: the room screen started from the list's screen for the owner's uid. */
    private AVRoomActivity enter(long roomUid) throws Exception {
        // A plain Activity stands in for the room list, so the room screen is started from another
        // screen as in the app.
        ActivityController<Activity> list = Robolectric.buildActivity(Activity.class).setup();
        screens.add(list);
        AVRoomActivity.start(list.get(), roomUid);
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class, started).setup();
        screens.add(screen);
        AVRoomActivity room = screen.get();
        // Waits until the current room is the one for this uid, its seat data has loaded and the
        // seat view exists.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid
                && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.micro_view) != null);
        return room;
    }

    private static void openRoom(String title) {
        // The main-thread scheduler runs work inline during the open call, so blockingGet can
        // return on the test thread; it is reset at once so the room screen uses the normal main
        // scheduler.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        new RoomBaseModel().openRoom(3, title, null, null, null).blockingGet();
        RxAndroidPlugins.reset();
    }

    private static List<String> texts(View view) {
        // Every TextView's text under the view, in the pre-order findAll gives.
        List<String> out = new ArrayList<>();
        for (TextView text : findAll(view, TextView.class)) {
            out.add(text.getText().toString());
        }
        return out;
    }

    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order walk: the root comes before its children and the children in index order, so a
        // match nested inside a match follows it.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
