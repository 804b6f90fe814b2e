package com.dratavan.erban.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's face panel: a member on a seat opens it from the room's face button and sends a face,
 * which the owner's client in the room receives.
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

    @Test
    public void aMemberOnASeatSendsAFaceFromTheFacePanel() throws Exception {
        // the app's start loads the init info, whose faceJson names the face package to fetch and unpack
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        long owner = switchTo("13800037012", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "发表情的房间", null, null, null).blockingGet());
        long member = switchTo("13800037011", PASSWORD);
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
        // faces are for those on a seat: the member takes a free one
        layOut(room.getWindow().getDecorView());
        RecyclerView seats = firstRecyclerView(room.findViewById(R.id.micro_view));
        tap(seats.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.up_image));
        waitFor(() -> AvRoomDataManager.get().isOnMic(member) && room.findViewById(R.id.icon_room_face).isShown()
                && DynamicFaceModel.get().findFaceInfoById(1) != null);

        tap(room.findViewById(R.id.icon_room_face));
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = panel.findViewById(R.id.gridView);
        layOut(panel.getWindow().getDecorView());
        tap(grid.getChildAt(0).findViewById(R.id.face_layout));
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("faceId")));
        link.close();

        assertEquals(1, heard.stream().filter(m -> m.contains("\"faceId\":1")).count());
    }
}
