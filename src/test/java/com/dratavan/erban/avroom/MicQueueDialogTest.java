/*
 * Checks the queue button's dialog in a room whose queue mode is switched on outside the app. The
 * owner opens the room, and otherDevice logs the owner in again over HTTP for a second ticket. The
 * member then becomes the app's user and enters the room; the owner's ticket turns queue mode on
 * through OtherPhone.post. The member applies from the dialog, cancels through a confirmation, and
 * the test waits for each change of the button's label. shown() finds the confirmation button
 * among the dialogs on screen.
 */
package com.dratavan.erban.avroom;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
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

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mic queue of a room in queue mode: a member opens the queue dialog from the room's 排麦 button,
 * applies, and cancels again (the owner's own phone turns the mode on).
 */
@RunWith(RobolectricTestRunner.class)
public class MicQueueDialogTest {
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aMemberAppliesToTheQueueAndCancels() throws Exception {
        long owner = switchTo("13800037001", PASSWORD);
        inTurn(() -> new RoomBaseModel().openRoom(3, "排麦的房间", null, null, null).blockingGet());
        // Taken before switching to the member, so the owner keeps a ticket of their own once the
        // app is logged in as someone else.
        String ownersTicket = otherDevice("13800037001");
        switchTo("13800037002", PASSWORD);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AVRoomActivity room = visit.open(Robolectric.buildActivity(AVRoomActivity.class, started));
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.icon_room_queuing_mic) != null);
        // The owner is room, operator and user alike; the call goes straight to the API with the
        // owner's second ticket.
        OtherPhone.post("room/queue/enable", "roomUid=" + owner + "&operUid=" + owner + "&uid=" + owner + "&ticket=" + ownersTicket);
        // Waits for the mode to reach the app's room data and for the button to become visible,
        // since only then can it be tapped.
        waitFor(() -> AvRoomDataManager.get().isQueuingMicro() && room.findViewById(R.id.icon_room_queuing_mic).isShown());

        tap(room.findViewById(R.id.icon_room_queuing_mic));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_mic_queue) != null);
        TextView apply = ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_mic_queue);
        // The label is polled before the first tap because the dialog may fill it in after it
        // shows.
        waitFor(() -> "申请排麦".contentEquals(apply.getText()));
        tap(apply);
        waitFor(() -> "取消排麦".contentEquals(apply.getText()));
        assertEquals("取消排麦", apply.getText().toString());

        tap(apply);
        // Cancelling asks for confirmation first; shown() picks the 确定 of the dialog shown last.
        tap(shown("确定"));
        waitFor(() -> "申请排麦".contentEquals(apply.getText()));
        assertEquals("申请排麦", apply.getText().toString());
    }

    /** The view showing this text in the dialog shown last that shows it. */
    private static View shown(String text) {
        View found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = findText(dialog.getWindow().getDecorView(), text);
            // Dialogs are walked in the order they were shown, and each showing match replaces the
            // earlier one, so the last showing dialog with the text wins; null if none shows it.
            found = dialog.isShowing() && view != null ? view : found;
        }
        return found;
    }

    /** The ticket of the user's own client on another device, logged in there by an SMS code. */
    private static String otherDevice(String phone) throws Exception {
        OtherPhone.post("acc/verification/code", "phone=" + phone);
        // The SMS code is read back from ApiStubServer, and the login answer's access token is
        // then traded for a multi-issue ticket, of which the first is returned.
        String login = OtherPhone.post("acc/smsCode/login", "phone=" + phone + "&smsCode=" + ApiStubServer.smsCode(phone));
        String tickets = OtherPhone.post("oauth/ticket", "access_token=" + OtherPhone.data(login).get("access_token").getAsString() + "&issue_type=multi");
        return OtherPhone.data(tickets).getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
    }
}
