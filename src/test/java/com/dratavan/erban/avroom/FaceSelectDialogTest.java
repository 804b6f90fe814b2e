package com.dratavan.erban.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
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
 * The room's face panel: a member on a seat opens it from the room's face button and sends a face,
 * which the owner's client in the room receives; and the room's dragon ball game (龙珠游戏, face 40), which
 * a member on a seat starts and clears from the room's button, the owner's client seeing the balls drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSelectDialogTest {
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    private final List<String> heard = new CopyOnWriteArrayList<>();
    private ChatRoomServer.Link link;

    @After
    public void leave() {
        if (link != null) {
            link.close();
        }
    }

    @Test
    public void aMemberOnASeatSendsAFaceFromTheFacePanel() throws Exception {
        AVRoomActivity room = seatedInRoom("13800037012", "13800037011", "发表情的房间");
        waitFor(() -> room.findViewById(R.id.icon_room_face).isShown() && DynamicFaceModel.get().findFaceInfoById(1) != null);

        tap(room.findViewById(R.id.icon_room_face));
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = panel.findViewById(R.id.gridView);
        layOut(panel.getWindow().getDecorView());
        tap(grid.getChildAt(0).findViewById(R.id.face_layout));
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("faceId")));

        assertEquals(1, heard.stream().filter(m -> m.contains("\"faceId\":1")).count());
    }

    @Test
    public void aMemberOnASeatStartsTheDragonBallGameAndClearsIt() throws Exception {
        AVRoomActivity room = seatedInRoom("13800042051", "13800042052", "龙珠房间");
        waitFor(() -> room.findViewById(R.id.layout_dragon).getVisibility() == View.VISIBLE && DynamicFaceModel.get().findFaceInfoById(40) != null);

        // 龙珠游戏: the room is told the balls drawn, each one of face 40's result frames (3 to 8)
        tap(room.findViewById(R.id.play_dragon));
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"second\":251")));
        String start = heard.stream().filter(m -> m.contains("\"second\":251")).findFirst().orElse("");
        assertTrue(AvRoomDataManager.get().haveStartDragon);
        assertEquals(View.VISIBLE, room.findViewById(R.id.cancel_dragon).getVisibility());
        Matcher balls = Pattern.compile("\"resultIndexes\":\\[(\\d+),(\\d+),(\\d+)\\]").matcher(start);
        assertTrue(start, balls.find());
        for (int i = 1; i <= 3; i++) {
            int ball = Integer.parseInt(balls.group(i));
            assertTrue(start, ball >= 3 && ball <= 8);
        }
        // the same button clears the game: the room is told its end, with the same balls
        tap(room.findViewById(R.id.play_dragon));
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"second\":252")));

        assertFalse(AvRoomDataManager.get().haveStartDragon);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.cancel_dragon).getVisibility());
        assertTrue(heard.toString(), heard.stream().anyMatch(m -> m.contains("\"second\":252") && m.contains(balls.group(0))));
    }

    /** A member in the owner's new room, on a seat they took by finger, with the owner's client in the room hearing it. */
    private AVRoomActivity seatedInRoom(String ownerPhone, String memberPhone, String title) throws Exception {
        // the app's start loads the init info, whose faceJson names the face package to fetch and unpack
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long owner = switchTo(ownerPhone, PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, title, null, null, null).blockingGet());
        long member = switchTo(memberPhone, PASSWORD);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.micro_view) != null);
        link = ChatRoomServer.get().connectAs(owner, (cmdId, body) -> {
            try {
                heard.add(MessageOuterClass.Message.parseFrom(body).getMessageObject().toStringUtf8());
            } catch (Exception notAMessage) {
                // the room's other pushes
            }
        });
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(AvRoomDataManager.get().getRoomId()).build().toByteArray());
        // faces are for those on a seat: the member takes a free one
        layOut(room.getWindow().getDecorView());
        RecyclerView seats = firstRecyclerView(room.findViewById(R.id.micro_view));
        tap(seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.up_image));
        waitFor(() -> AvRoomDataManager.get().isOnMic(member));
        return room;
    }
}
