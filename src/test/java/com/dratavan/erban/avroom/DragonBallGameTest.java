package com.dratavan.erban.avroom;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiStubServer;
import chatroomstub.ChatRoomServer;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.message.MessageOuterClass;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.firstRecyclerView;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's dragon ball game (龙珠游戏): a member on a seat starts it from the room's button, the room's
 * other clients see the balls drawn (each a result frame of face 40), and the same button clears the game.
 */
@RunWith(RobolectricTestRunner.class)
public class DragonBallGameTest {
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aMemberOnASeatStartsTheDragonBallGameAndClearsIt() throws Exception {
        // the app's start loads the init info, whose faceJson names the face package to fetch and unpack
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long owner = switchTo("13800042051", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "龙珠房间", null, null, null).blockingGet());
        long member = switchTo("13800042052", PASSWORD);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.micro_view) != null);
        // the owner's client, in the room
        List<String> heard = new CopyOnWriteArrayList<>();
        ChatRoomServer.Link link = ChatRoomServer.get().connectAs(owner, (cmdId, body) -> {
            try {
                heard.add(MessageOuterClass.Message.parseFrom(body).getMessageObject().toStringUtf8());
            } catch (Exception notAMessage) {
                // the room's other pushes
            }
        });
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(AvRoomDataManager.get().getRoomId()).build().toByteArray());
        // the game is for those on a seat: the member takes a free one
        layOut(room.getWindow().getDecorView());
        RecyclerView seats = firstRecyclerView(room.findViewById(R.id.micro_view));
        tap(seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.up_image));
        waitFor(() -> AvRoomDataManager.get().isOnMic(member) && room.findViewById(R.id.layout_dragon).getVisibility() == View.VISIBLE
                && DynamicFaceModel.get().findFaceInfoById(40) != null);

        tap(room.findViewById(R.id.play_dragon));
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"second\":251")));
        String start = heard.stream().filter(m -> m.contains("\"second\":251")).findFirst().orElse("");
        assertTrue(AvRoomDataManager.get().haveStartDragon);
        assertEquals(View.VISIBLE, room.findViewById(R.id.cancel_dragon).getVisibility());
        // three balls, each one of the face's result frames (3 to 8)
        Matcher balls = Pattern.compile("\"resultIndexes\":\\[(\\d+),(\\d+),(\\d+)\\]").matcher(start);
        assertTrue(start, balls.find());
        for (int i = 1; i <= 3; i++) {
            int ball = Integer.parseInt(balls.group(i));
            assertTrue(start, ball >= 3 && ball <= 8);
        }

        tap(room.findViewById(R.id.play_dragon));
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"second\":252")));
        link.close();

        assertFalse(AvRoomDataManager.get().haveStartDragon);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.cancel_dragon).getVisibility());
        assertTrue(heard.toString(), heard.stream().anyMatch(m -> m.contains("\"second\":252") && m.contains(balls.group(0))));
    }
}
