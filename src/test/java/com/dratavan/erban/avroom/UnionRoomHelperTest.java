package com.dratavan.erban.avroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.ApiStubServer;
import apistub.Logins;
import chatroomstub.ChatRoomServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;
import wjhd.baseservice.proto.message.MessageOuterClass;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helper of a union's room, turned on by its owner with its count-down and lucky mic: a user on a seat
 * starts a 3-minute count-down from their own card and the room sees it on the seat (the count-down of the seat's
 * last sitter, who left it running, went with him); the owner draws the lucky mic from 更多 and the room hears which
 * seat it is.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionRoomHelperTest {
    /** the leader of one of the stand-in's unions (apistub.Rooms.UNIONS), whose helper these tests turn on */
    private static final String UNION = "13700000102";
    private static final String PASSWORD = "secret123";

    /**
     * After each test the rule exits the room and destroys the activities opened through
     * visit.open, so the next test starts outside any room.
     */
    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aSeatedUserStartsAThreeMinuteCountDownThatTheRoomSeesOnTheSeat() throws Exception {
        OtherPhone last = OtherPhone.signUp("13800042204", PASSWORD);
        // helperOn leaves the leader logged in, and switchTo then logs them out, so the member
        // becomes the app's user and the leader takes part only through the owner client.
        long leader = helperOn();
        long member = switchTo("13800042201", PASSWORD);
        AVRoomActivity room = enter(leader);
        Client owner = new Client(leader);
        // Only the owner client's notices are read later, for the seat's intervalTime.
        owner.enter();

        // the seat's last sitter leaves the room in the middle of his 30-second count-down
        Client lastSitter = new Client(last.uid);
        lastSitter.enter();
        lastSitter.sit(2);
        waitFor(() -> AvRoomDataManager.get().isOnMic(last.uid));
        // Posts a 30-second count-down on seat 2 with the last sitter's own ticket; 30 is one of
        // the two lengths helperOn allows.
        OtherPhone.post("roomHelper/countdown", "roomUid=" + leader + "&position=2&time=30&ticket=" + last.ticket);
        RecyclerView seats = ScreenViews.firstRecyclerView(room.findViewById(R.id.micro_view));
        // Child index 2 of the seat list is taken to be the view of seat position 2, here and
        // below.
        waitFor(() -> seats.getChildAt(2).findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
        // Closing the link drops him from the room; the app must see the seat free before the
        // member can take it.
        lastSitter.link.close();
        waitFor(() -> !AvRoomDataManager.get().isOnMic(last.uid));

        ScreenViews.tap(seats.getChildAt(2).findViewById(R.id.up_image));
        waitFor(() -> AvRoomDataManager.get().isOnMic(member));
        // The running count-down must not carry over to the new sitter.
        assertEquals(View.GONE, seats.getChildAt(2).findViewById(R.id.tv_count_down).getVisibility());
        // Tapping the seated user's avatar opens their card, whose 倒计时 entry offers the lengths,
        // from which 3分钟 is picked.
        ScreenViews.tap(seats.getChildAt(2).findViewById(R.id.avatar));
        ScreenViews.tapInDialog("倒计时");
        ScreenViews.tapInDialog("3分钟");
        TextView countDown = seats.getChildAt(2).findViewById(R.id.tv_count_down);
        // Waits for both sides: the app's seat view and the owner's notice, where 180 is 3 minutes
        // in seconds.
        waitFor(() -> countDown.getVisibility() == View.VISIBLE && "180".equals(owner.seatExt(2).get("intervalTime")));

        assertEquals("180", owner.seatExt(2).get("intervalTime"));
        ScreenViews.layOut(room.getWindow().getDecorView());
        assertTrue(ScreenViews.onScreen(countDown));
        // Some seconds may pass before the check, so the shown time may be 03:00 or, for example,
        // 02:58.
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("0[23]:[0-9]{2}"));
        owner.link.close();
    }

    @Test
    public void theOwnerDrawsTheLuckyMicAmongTheTakenSeats() throws Exception {
        Client first = new Client(OtherPhone.signUp("13800042202", PASSWORD).uid);
        Client second = new Client(OtherPhone.signUp("13800042203", PASSWORD).uid);
        long leader = helperOn();
        AVRoomActivity room = enter(leader);
        first.enter();
        first.sit(1);
        second.enter();
        second.sit(4);
        waitFor(() -> AvRoomDataManager.get().isOnMic(first.uid) && AvRoomDataManager.get().isOnMic(second.uid));

        // 更多 opens a dialog whose 幸运麦 entry draws the lucky mic.
        ScreenViews.tap(room.findViewById(R.id.icon_room_more));
        ScreenViews.tapInDialog("幸运麦");
        waitFor(() -> first.drawn() != null);
        // Gson reads JSON numbers into a Map as Double, so the position is read through Number.
        int lucky = ((Number) first.drawn().get("luckPosition")).intValue();
        View messages = room.findViewById(R.id.message_view);
        // Seats are numbered from 1 in the message: a draw of position 4 reads 当前幸运麦位是5号麦.
        String said = "当前幸运麦位是" + (lucky + 1) + "号麦";
        waitFor(() -> {
            // Laid out on every round so that a list inside creates views for messages that
            // arrived since the last round.
            ScreenViews.layOut(messages);
            return shows(messages, said);
        });

        // Only seats 1 and 4 are taken, so the draw must pick one of them.
        assertTrue(lucky == 1 || lucky == 4);
        assertTrue(shows(messages, said));
        first.link.close();
        second.link.close();
    }

    /** The union's leader logs in, opens their room and turns its helper on with a 30-second and a 3-minute count-down and the lucky mic. */
    private static long helperOn() throws Exception {
        // Runs the login's main-thread steps in turn on the test's thread; a user left from an
        // earlier test is logged out first.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().logout().blockingGet();
        }
        long leader = Logins.codeLogin(UNION);
        RxAndroidPlugins.reset();
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        try {
            // blockingGet rethrows a failed open as a RuntimeException, which is ignored here.
            inTurn(() -> new RoomBaseModel().openRoom(3, "财团之夜", null, null, null).blockingGet());
        } catch (RuntimeException alreadyOpen) {
            // the union's room stays open for the whole run
        }
        // countdownList holds the two lengths in seconds, 30 and 180; the welcome speech on the
        // mic is left empty.
        String form = "roomUid=" + leader + "&helperNick=小星&welcomingSpeech=欢迎&micWelcomingSpeech=&micSpeechSwitch=false"
                + "&countdownSwitch=true&countdownList=30,180&luckMicSwitch=true&helperSwitch=true";
        inTurn(() -> new RoomSettingModel().saveRoomHelper(
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).blockingGet());
        return leader;
    }

    private AVRoomActivity enter(long roomUid) throws InterruptedException {
        // The started intent is only recorded by the shadow application; it is then taken back and
        // built into the activity, so its extras reach the room screen.
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // The seat list needs the room's info and a non-empty seat map before its views mean
        // anything.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0
                && room.findViewById(R.id.micro_view) != null);
        ScreenViews.layOut(room.getWindow().getDecorView());
        return room;
    }

    /**
     * Unlike ScreenViews.showsText, matches text contained in a text view, so a message line that
     * holds more than the sentence still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Another user's client on the chat-room stand-in, in the union's room: it keeps what the room tells it. */
    private static final class Client {
        final long uid;
        final ChatRoomServer.Link link;
        /**
         * Appended by the link's callback while the test reads it, hence a copy-on-write list.
         */
        final List<MessageOuterClass.Message> heard = new CopyOnWriteArrayList<>();
        /**
         * Zero until enter runs, so enter must be called before sit.
         */
        private long roomId;

        Client(long uid) {
            this.uid = uid;
            // Only bodies of command 1070 are kept as messages; bodies that fail to parse are
            // dropped.
            link = ChatRoomServer.get().connectAs(uid, (cmdId, body) -> {
                try {
                    if (cmdId == 1070) {
                        heard.add(MessageOuterClass.Message.parseFrom(body));
                    }
                } catch (Exception ignored) {
                }
            });
        }

        /** Enters the room the app is in. */
        void enter() {
            // Reads the app's current room, so the app must already be in it.
            roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
            link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());
        }

        void sit(int position) {
            link.handle(1020, ChatroomMicroOuterClass.UpChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(position).build().toByteArray());
        }

        /** The seat's ext as the last notice about it told. */
        Map<String, String> seatExt(int position) {
            // Later notices about the seat replace earlier ones; with no notice about it the map
            // stays empty.
            Map<String, String> ext = new java.util.HashMap<>();
            for (MessageOuterClass.Message message : heard) {
                for (ChatroomMicroOuterClass.ChatroomMicro micro : message.getNotification().getChatroomNotificationContent().getMicros().getMicrosList()) {
                    if (micro.getPosition() == position) {
                        ext = micro.getExtMap();
                    }
                }
            }
            return ext;
        }

        /** The lucky mic's draw (63/630) as the room heard it, or null. */
        @SuppressWarnings("unchecked")
        Map<String, Object> drawn() {
            for (MessageOuterClass.Message message : heard) {
                String object = message.getMessageObject().toStringUtf8();
                // Matched on the message object's JSON text; the first match is returned, and its
                // data field holds the draw.
                if (object.contains("\"first\":63")) {
                    return (Map<String, Object>) new com.google.gson.Gson().fromJson(object, Map.class).get("data");
                }
            }
            return null;
        }
    }
}
