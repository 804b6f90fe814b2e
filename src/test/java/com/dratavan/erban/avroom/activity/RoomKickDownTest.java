/*
 * Checks that a room owner can take a seated member off the mic from the seat menu while gift
 * values are shown. The member's account is logged in first, and then the owner's. The owner opens
 * a room and its screen through the RoomVisit rule. The member joins and takes seat 2 over a raw
 * ChatRoomServer link, and gift values are then turned on. The test binds that seat's view by
 * hand, clicks its avatar, taps 抱Ta下麦 and confirms in the follow-up dialog. It then waits until
 * the room's data no longer has the member on the mic. The shown helper finds text in any dialog
 * still on screen.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.RoomVisit;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStubServer;
import chatroomstub.ChatRoomServer;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** With the gift values shown, the owner takes a member down from a seat (抱Ta下麦) and confirms in the dialog the room asks first. */
@RunWith(RobolectricTestRunner.class)
public class RoomKickDownTest {

    /**
     * Every room screen in the test is built through visit.open on this rule.
     */
    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void theOwnerTakesAMemberDownAfterConfirming() throws Exception {
        // The member's uid is taken first so the raw link below can act as them; after switchTo
        // the owner is the current user.
        long member = logIn("13800003805", "secret123");
        // the chat-room link logs in once per user: the member's logs out before the owner's logs in
        long owner = switchTo("13800003806", "secret123");
        // The room is opened through the API before its screen starts, so the screen finds an
        // existing room for the owner's uid.
        inTurn(() -> new RoomBaseModel().openRoom(3, "下麦房间", null, null, null).blockingGet());
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner);
        // AVRoomActivity.start recorded its intent on the application, and building from that
        // intent gives the screen the owner's uid.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        // All three must be ready before going on: the room info for its id, at least one mic
        // queue entry, and the seat view that is searched further down.
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0
                && room.findViewById(R.id.micro_view) != null);
        long roomId = AvRoomDataManager.get().getRoomId();
        // A second link acts as the member, and its callback ignores anything the server pushes to
        // it.
        ChatRoomServer.Link peer = ChatRoomServer.get().connectAs(member, (cmdId, body) -> { });
        peer.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());
        // The member asks for position 2, the same index the owner's seat adapter is bound at
        // below; the owner's screen only learns of it through its own link, hence the wait that
        // follows.
        peer.handle(1020, ChatroomMicroOuterClass.UpChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(2).build().toByteArray());
        waitFor(() -> AvRoomDataManager.get().isOnMic(member));
        inTurn(() -> GiftValueModel.get().openGiftValue(true).blockingGet());
        waitFor(AvRoomDataManager.get()::isShowGiftValue);

        // the owner opens the member's seat menu, as the room's seat does, and takes them down
        RecyclerView seats = ScreenViews.firstRecyclerView(room.findViewById(R.id.micro_view));
        // The holder is created and bound for index 2 directly on the adapter, the way the seat
        // list does, so the avatar click reaches the same handler.
        RecyclerView.ViewHolder holder = seats.getAdapter().onCreateViewHolder(seats, seats.getAdapter().getItemViewType(2));
        seats.getAdapter().onBindViewHolder(holder, 2);
        holder.itemView.findViewById(R.id.avatar).performClick();
        waitFor(() -> shown("抱Ta下麦") != null);
        View item = shown("抱Ta下麦");
        // findText returns the text view itself; the loop climbs to the nearest ancestor that has
        // a click listener, the menu row that acts on the tap.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        ScreenViews.tap(item);
        // The confirm text is read from resources, so the test follows whatever the app's string
        // says.
        String ask = RuntimeEnvironment.getApplication().getString(R.string.kick_down_mic_tips);
        waitFor(() -> shown(ask) != null);
        // The OK button is looked up from the root of the dialog that shows the question, not from
        // any other open dialog.
        ScreenViews.tap(shown(ask).getRootView().findViewById(R.id.btn_ok));
        waitFor(() -> !AvRoomDataManager.get().isOnMic(member));

        assertFalse(AvRoomDataManager.get().isOnMic(member));
        peer.close();
    }

    /** The view showing this text in a dialog on the screen, or null. */
    private static View shown(String text) {
        // The shown list keeps dialogs even after they close, so each dialog is checked for still
        // showing, and the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
