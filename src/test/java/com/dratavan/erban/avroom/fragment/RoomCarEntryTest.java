package com.dratavan.erban.avroom.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.RoomVisit;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import apistub.Logins;
import chatroomstub.ChatRoomServer;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.message.MessageOuterClass;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member who drives a car from the decoration store enters a room: their phone tells the room of the car, and
 * the owner's room shows the car's banner with the member's avatar, nick and the car's words.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCarEntryTest {
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aMemberDrivingACarEntersAndTheOwnersRoomShowsItsBanner() throws Exception {
        long owner = logIn("13800042301", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "车友会", null, null, null).blockingGet());
        long roomId = inTurn(() -> AvRoomModel.get().requestRoomInfoByUser(owner).blockingGet()).getRoomId();
        // the member, with a nick, buys the store's first car (小黄鸭) and drives it
        long member = switchTo("13800042302", PASSWORD);
        Logins.completeProfile("小飞", 1, "1998-05-01");
        ApiStubServer.addGold(member, 1000);
        inTurn(() -> CarModel.get().buyThisCarV2(1, 0).blockingGet());
        inTurn(() -> CarModel.get().driveThisCar(1).blockingGet());

        // the owner's phone is in the room; the member's enters it and tells the room of the car
        List<String> heard = new CopyOnWriteArrayList<>();
        ChatRoomServer.Link ownersPhone = enter(owner, roomId, heard);
        ActivityController<AVRoomActivity> membersRoom = start(owner).setup();
        waitFor(() -> car(heard) != null);

        String carMessage = car(heard);
        assertNotNull("the member's phone told the room of no car", carMessage);
        AvRoomModel.get().exitRoom(null);
        membersRoom.pause().stop().destroy();
        AvRoomDataManager.get().release();
        ownersPhone.close();

        // the same message, as it reaches the owner's room on their phone
        switchTo("13800042301", PASSWORD);
        AVRoomActivity room = visit.open(start(owner));
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && room.findViewById(R.id.car_in_view) != null);
        ChatRoomServer.Link membersPhone = enter(member, roomId, new CopyOnWriteArrayList<>());
        membersPhone.handle(1050, MessageOuterClass.SendMessageReq.newBuilder().setMessage(MessageOuterClass.Message.newBuilder()
                .setMessageId("car" + System.nanoTime()).setMessageType(MessageOuterClass.MessageType.MESSAGE_TYPE_CUSTOM)
                .setMessageObject(com.google.protobuf.ByteString.copyFromUtf8(carMessage))
                .setSession(MessageOuterClass.Session.newBuilder().setSessionId(roomId)
                        .setSessionType(MessageOuterClass.SessionType.SESSION_TYPE_CHATROOM))).build().toByteArray());
        View banner = room.findViewById(R.id.car_in_view);
        // a frame shows the banner slid in and resting in place
        framesUntil(room.getWindow().getDecorView(), () -> banner.getVisibility() == View.VISIBLE && banner.getAnimation() == null);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull("the banner never came to rest", banner.getAnimation());

        assertTrue(ScreenViews.onScreen(banner));
        assertTrue(ScreenViews.onScreen(banner.findViewById(R.id.civ_avatar)));
        assertEquals("小飞", ((TextView) banner.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("开着小黄鸭进场了", ((TextView) banner.findViewById(R.id.tv_desc)).getText().toString());
        membersPhone.close();
    }

    /**
     * Draws the laid-out screen as a phone draws its frames, every 16 ms: the main thread runs what falls due in those
     * 16 ms, then the frame is drawn at that time (the drawing time a phone's frame gives its views), where a view's
     * animation starts and moves. Meanwhile Robolectric's own ways are off: its vsyncs, which push the clock on at
     * once, wait for their time, and its view animations, which run on without frames, give way to the views' own.
     * Until a drawn frame shows the banner or 10 s have passed.
     */
    private static void framesUntil(View screen, BooleanSupplier shown) throws InterruptedException {
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
        Duration robolectricFrames = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ShadowView.setUseRealViewAnimations(true);
        try {
            for (int i = 0; i < 600; i++) {
                Thread.sleep(5);
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                ScreenViews.layOut(screen);
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                screen.draw(frame);
                if (shown.getAsBoolean()) {
                    return;
                }
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowChoreographer.setFrameDelay(robolectricFrames);
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The room screen for the owner's uid, started as the room lists start it. */
    private static ActivityController<AVRoomActivity> start(long roomUid) {
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        return Robolectric.buildActivity(AVRoomActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A user's phone in the room on the chat-room stand-in, keeping the custom messages it hears. */
    private static ChatRoomServer.Link enter(long uid, long roomId, List<String> heard) {
        ChatRoomServer.Link link = ChatRoomServer.get().connectAs(uid, (cmdId, body) -> {
            try {
                MessageOuterClass.Message message = MessageOuterClass.Message.parseFrom(body);
                if (cmdId == 1070 && message.getMessageType() == MessageOuterClass.MessageType.MESSAGE_TYPE_CUSTOM) {
                    heard.add(message.getMessageObject().toStringUtf8());
                }
            } catch (Exception ignored) {
            }
        });
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());
        return link;
    }

    /** The car's entry (the app's attachment 15/159) among the messages, or null. */
    private static String car(List<String> heard) {
        return heard.stream().filter(m -> m.contains("\"first\":15")).findFirst().orElse(null);
    }
}
