/*
 * Each test drives the room screen under Robolectric against ApiStubServer and the chat-room stub.
 * The app's user is whoever switchTo logged in last: the sender, who opens a room, starts
 * AVRoomActivity from the intent captured on the shadow application, and waits for its seat data.
 * seat() then puts other users' stub clients on seats; their links are kept in one shared list
 * that leave() closes. The sender then works the gift dialog: a tab, receivers, a count, send. The
 * results are checked in the wallet that PayModel reads back, and for each receiver in the gift
 * wall that OtherPhone.post fetches.
 */
package com.dratavan.erban.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.ChangeModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import chatroomstub.ChatRoomServer;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;

import static com.dratavan.erban.avroom.OtherPhone.data;
import static com.dratavan.erban.avroom.OtherPhone.post;
import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.idle;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's gift panel, to all on the seats: amethysts (紫水晶, which the operator grants each wallet;
 * their tab shows the amethyst's cell), 150 each from the count chooser's 其他数量, go from the sender's
 * to each receiver's, and a lucky bag (福袋, bought with black diamonds, which the
 * sender bought with gold) gives each receiver one of its gifts; the gifts the operator put in the sender's bag
 * (背包) go without gold.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelAmethystAndLuckybagTest {
    /**
     * The one password every phone in these tests is registered and logged in with.
     */
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();
    /**
     * The seated users' stub clients, in the order seat() connected them; leave() closes and
     * empties the list, both after each test and once inside the first test.
     */
    private final List<ChatRoomServer.Link> links = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        // Runs once before any test of the class; switchTo, addGold and OtherPhone.post all talk
        // to this server.
        ApiStubServer.start();
    }

    @After
    public void leave() {
        for (ChatRoomServer.Link link : links) {
            link.close();
        }
        // Emptied so that the second call of leave(), the @After one that follows the explicit
        // call in the first test, closes no link a second time.
        links.clear();
    }

    @Test
    public void amethystsAndALuckyBagGoToAllOnTheSeats() throws Exception {
        // The two receivers log in only to complete their profiles, so that their nicknames exist
        // for the avatar list; the sender logs in last and stays the app's user.
        long first = switchTo("13800042071", PASSWORD);
        Logins.completeProfile("一号麦", 1, "2000-01-01");
        long second = switchTo("13800042072", PASSWORD);
        Logins.completeProfile("二号麦", 2, "2000-01-01");
        long sender = switchTo("13800042073", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "紫水晶房间", null, null, null).blockingGet());
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), sender);
        // AVRoomActivity.start only records its intent on the shadow application, so the test
        // takes that intent and builds the room activity itself through the visit rule.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        // seat() reads the room id from AvRoomDataManager, so the room must be entered and its
        // seat map loaded before anyone is seated.
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.micro_view) != null);
        // Seats 1 and 2 go to the receivers; the sender stays off the seats and so is not among
        // the avatars, which is why the list below holds two.
        seat(first, 1);
        seat(second, 2);
        waitFor(() -> AvRoomDataManager.get().isOnMic(first) && AvRoomDataManager.get().isOnMic(second));
        // 200 of the sender's gold buy 200 black diamonds
        ApiStubServer.addGold(sender, 1000);
        // 1000 gold added, 200 exchanged: 800 gold and 200 black diamonds remain, the figures
        // checked after the lucky bags.
        inTurn(() -> ChangeModel.get().exChangeBlackDiamondByGold(200).blockingGet());
        // The receivers' check below compares against this same figure, so it relies on each new
        // wallet starting with the same granted amethyst count.
        double amethysts = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getAmethystNum();

        tap(room.findViewById(R.id.icon_room_send_gift));
        // The dialog can appear after the room loads its gift data, so the test polls for it
        // rather than taking the latest dialog at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The decor view spans every tab, so findText finds tab titles and cell texts wherever
        // they sit in the dialog.
        View panel = gifts.getWindow().getDecorView();
        // 紫水晶: its cell shows the amethyst's picture and what one costs
        layOut(panel);
        tap(findText(panel, "紫水晶"));
        waitFor(() -> {
            layOut(panel);
            // Laid out on each poll because the RecyclerView creates its children only during
            // layout; two children are the two seated receivers.
            return ((RecyclerView) gifts.findViewById(R.id.avatar_list)).getChildCount() == 2;
        });
        View price = findText(panel, "1紫水晶");
        assertTrue("the 紫水晶 cell's count", price != null && onScreen(price));
        // The picture is taken as the first child of the price text's parent, so this check
        // depends on the cell putting its image first.
        ImageView picture = (ImageView) ((ViewGroup) price.getParent()).getChildAt(0);
        assertTrue("the 紫水晶 cell's picture", picture.getDrawable() != null && onScreen(picture));
        // 150 each (其他数量) to all on the seats: an empty count is refused
        tap(gifts.findViewById(R.id.iv_avatar_whole));
        tap(gifts.findViewById(R.id.gift_number_layout));
        // The count chooser is a PopupWindow, not a dialog; its content is laid out so its options
        // can be found and tapped.
        View counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(counts.getRootView());
        tap(counts.findViewById(R.id.number_manual2));
        Dialog count = ShadowDialog.getLatestDialog();
        // Confirming with the field empty shows the toast and leaves the count dialog open; the
        // next asserts check both.
        tap(count.findViewById(R.id.tv_ok));
        assertEquals("请输入数量！", ShadowToast.getTextOfLatestToast());
        assertTrue(count.isShowing());
        EditText input = count.findViewById(R.id.et_input);
        tap(input);
        input.setText("150");
        tap(count.findViewById(R.id.tv_ok));
        assertFalse(count.isShowing());
        tap(gifts.findViewById(R.id.btn_send));
        // Polls the locally held wallet until the send has been applied; then exactly 2 × 150 =
        // 300 must be gone, e.g. 1000 to 700 if the grant was 1000.
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getAmethystNum() < amethysts);
        assertEquals(amethysts - 2 * 150, PayModel.get().getCurrentWalletInfo().getAmethystNum(), 0.001);
        // 福袋: one bag of 100 black diamonds to each of them, still chosen
        tap(findText(panel, "福袋"));
        layOut(panel);
        tap(gifts.findViewById(R.id.btn_send));
        // Two bags, one per receiver, at 100 each take the 200 black diamonds to 0.
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getBlackDiamondNum() < 200);

        assertEquals(0, PayModel.get().getCurrentWalletInfo().getBlackDiamondNum(), 0.001);
        // Re-read from the server: the 1000 added gold less the 200 spent on the exchange gives
        // 800, so the lucky bags cost no gold.
        assertEquals(800, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum(), 0.001);
        // each receiver, on their phone: 100 amethysts more and one gift of the bag
        leave(); // their phones now are this one
        for (String phone : new String[]{"13800042071", "13800042072"}) {
            long receiver = switchTo(phone, PASSWORD);
            // Each receiver holds the shared starting count plus the 150 sent to them.
            assertEquals(amethysts + 150, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getAmethystNum(), 0.001);
            // The wall is read with the ticket of the receiver now logged in; a total of 1 means
            // the lucky bag gave that receiver exactly one gift.
            String wall = post("giftwall/getAchievementList", "targetUid=" + receiver + "&ticket=" + AuthModel.get().getTicket());
            assertEquals(wall, 1, data(wall).get("total").getAsInt());
        }
    }

    @Test
    public void aFingerOnOneAvatarGivesTheGiftToHimAlone() throws Exception {
        long first = switchTo("13800042074", PASSWORD);
        Logins.completeProfile("一号麦", 1, "2000-01-01");
        long second = switchTo("13800042075", PASSWORD);
        Logins.completeProfile("二号麦", 2, "2000-01-01");
        long sender = switchTo("13800042076", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "单送房间", null, null, null).blockingGet());
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), sender);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.micro_view) != null);
        seat(first, 1);
        seat(second, 2);
        waitFor(() -> AvRoomDataManager.get().isOnMic(first) && AvRoomDataManager.get().isOnMic(second));
        ApiStubServer.addGold(sender, 1000);
        // The gold baseline after the top-up, against which the single rose's 10 gold is checked.
        double gold = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();

        tap(room.findViewById(R.id.icon_room_send_gift));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Polls with a layout each round until both seated users appear in the avatar list.
        waitFor(() -> {
            layOut(gifts.getWindow().getDecorView());
            return ((RecyclerView) gifts.findViewById(R.id.avatar_list)).getChildCount() == 2;
        });
        View avatars = gifts.findViewById(R.id.avatar_list);
        // a finger on 2麦 (the first seat's) ticks him alone: one rose (10 gold) goes to him, none to 3麦
        tap((View) findText(avatars, "2麦").getParent());
        // Nothing else is chosen, so the default gift and count go; the asserts expect one rose at
        // 10 gold.
        tap(gifts.findViewById(R.id.btn_send));
        waitFor(() -> PayModel.get().getCurrentWalletInfo().getGoldNum() < gold);
        assertEquals(gold - 10, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        // Both walls are read with the sender's ticket, the current login: 1 for the ticked user,
        // 0 for the other.
        for (long uid : new long[]{first, second}) {
            String wall = post("giftwall/getAchievementList", "targetUid=" + uid + "&ticket=" + AuthModel.get().getTicket());
            assertEquals(wall, uid == first ? 1 : 0, data(wall).get("total").getAsInt());
        }
        // a second finger on him unticks him
        tap((View) findText(avatars, "2麦").getParent());
        // With no one ticked the send is refused with the toast checked below.
        tap(gifts.findViewById(R.id.btn_send));
        assertEquals("请选择送礼物的人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGiftFromTheBagGoesToASeatedUserWithoutGold() throws Exception {
        long seated = switchTo("13800042077", PASSWORD);
        Logins.completeProfile("一号麦", 1, "2000-01-01");
        long sender = switchTo("13800042078", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "背包房间", null, null, null).blockingGet());
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), sender);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.micro_view) != null);
        seat(seated, 1);
        waitFor(() -> AvRoomDataManager.get().isOnMic(seated));
        // Gold is added so the test can show that sending from the bag leaves it untouched.
        ApiStubServer.addGold(sender, 1000);
        double gold = inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum();

        tap(room.findViewById(R.id.icon_room_send_gift));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        View panel = gifts.getWindow().getDecorView();
        layOut(panel);
        // 背包: the operator's 5 玫瑰
        tap(findText(panel, "背包"));
        waitFor(() -> {
            layOut(panel);
            // Waits until the bag's x5 cell and the one seated user's avatar are both laid out.
            return findText(panel, "x5") != null && ((RecyclerView) gifts.findViewById(R.id.avatar_list)).getChildCount() == 1;
        });
        assertTrue("玫瑰 x5 in the bag", onScreen(findText(panel, "玫瑰")) && onScreen(findText(panel, "x5")));
        // 2 of them (其他数量) to him: 3 left, no gold spent
        tap((View) findText(gifts.findViewById(R.id.avatar_list), "2麦").getParent());
        tap(gifts.findViewById(R.id.gift_number_layout));
        View counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(counts.getRootView());
        // The manual-count option of this popup opens the count dialog taken next.
        tap(counts.findViewById(R.id.number_manual));
        Dialog count = ShadowDialog.getLatestDialog();
        EditText input = count.findViewById(R.id.et_input);
        tap(input);
        input.setText("2");
        tap(count.findViewById(R.id.tv_ok));
        tap(gifts.findViewById(R.id.btn_send));
        waitFor(() -> {
            layOut(panel);
            // Polls until the bag's cell shows 5 − 2 = 3.
            return findText(panel, "x3") != null;
        });
        assertTrue("玫瑰 x3 in the bag", onScreen(findText(panel, "x3")));
        // The server's gold figure equals the baseline, so the bag gift spent none.
        assertEquals(gold, inTurn(() -> PayModel.get().getWalletInfo().blockingGet()).getGoldNum(), 0.001);
        // the room plays its own gift from GiftModel's queue (150 ms a gift): let it drain before the room goes
        idle();
    }

    /** Another member's client: in the room and on a seat. */
    private void seat(long uid, int position) {
        // The room id comes from the room the app has entered, so this must be called after the
        // room screen has loaded.
        long roomId = AvRoomDataManager.get().getRoomId();
        // The handler ignores every push; this client only needs to be present and seated.
        ChatRoomServer.Link link = ChatRoomServer.get().connectAs(uid, (cmd, body) -> { });
        links.add(link);
        // Command 1001 with an EnterChatroomReq comes before command 1020 with an
        // UpChatroomMicroReq: the client enters the room before asking for the given seat.
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).setToken("t").build().toByteArray());
        link.handle(1020, ChatroomMicroOuterClass.UpChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(position).build().toByteArray());
    }
}
