/*
 * Exercises the whole-site red packet from both ends against ApiStubServer. One test has a second
 * account create a room and dispatch a packet over HTTP while this device sits on the main screen
 * outside any room, then catches the popup's intent and taps through to the room screen. The other
 * test checks that the send screen's button follows the whole-site minimum amount. Every screen a
 * test opens goes into screens so @After can tear it down, and io work runs on the trampoline.
 */
package com.dratavan.erban.avroom.redpacket;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.avroom.OtherPhone;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.redpacket.dialog.RedPacketActivityDialog;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.OtherPhone.data;
import static com.dratavan.erban.avroom.OtherPhone.post;
import static com.dratavan.erban.avroom.RoomLogins.idle;
import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A whole-site red packet another user sends from their room reaches a user who is in no room
 * (the chat-room link's system broadcast, event 61 on the main screen): its popup opens, and
 * opening it takes the user to the sender's room to claim it.
 */
@RunWith(RobolectricTestRunner.class)
public class WholeSiteRedPacketTest {
    private static final String PASSWORD = "secret123";

    /**
     * popupOf drains the activities started through this application, which is where the popup's
     * intent is recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aWholeSitePacketPopsUpOutsideTheRoomAndLeadsToIt() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The sender is a separate account registered over HTTP; its uid and ticket authenticate
        // the room and packet requests made for it.
        OtherPhone peer = OtherPhone.signUp("13800001391", PASSWORD);
        long sender = peer.uid;
        String senderTicket = peer.ticket;
        // Opens the sender's room with type 3 and keeps its id, which the dispatch request names.
        long roomId = data(post("room/open", "type=3&title=" + "全服红包房&ticket=" + senderTicket)).get("roomId").getAsLong();
        // 20000 gold covers the 12000-gold dispatch below.
        ApiStubServer.addGold(sender, 20000);
        // This device now runs as the receiver, and exitRoom(null) leaves it in no room before the
        // broadcast comes.
        switchTo("13800001392", PASSWORD);
        // in no room
        AvRoomModel.get().exitRoom(null);
        // The main screen has to be up so the broadcast can reach it and start the popup.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        idle();

        // the sender's own phone: 12000 gold in 10 shares for the whole site
        JsonObject sent = data(post("redpacket/room_full/dispatch", "type=2&amount=12000&count=10&message=" + "全服同乐"
                + "&roomId=" + roomId + "&ticket=" + senderTicket));
        // The server's id for the packet; popupOf matches started popups against it.
        long packetId = sent.get("id").getAsLong();
        // A one-slot array lets the lambda keep the matching intent; popupOf consumes every intent
        // it reads, so a match must be stored here because it cannot be looked up a second time.
        Intent[] popup = {null};
        waitFor(() -> (popup[0] = popupOf(packetId)) != null);

        assertNotNull(popup[0]);
        // The popup is built from the very intent the app started, so it sees the same red_packet
        // extra.
        ActivityController<RedPacketActivityDialog> dialog = Robolectric.buildActivity(RedPacketActivityDialog.class, popup[0]).setup();
        screens.add(0, dialog);
        // The extra must mark the packet as whole-site.
        assertTrue(((RedPacket) popup[0].getSerializableExtra("red_packet")).isFull());
        // the popup's open button, on its picture
        layOut(dialog.get().getWindow().getDecorView());
        assertTrue(onScreen(dialog.get().findViewById(R.id.v_rp_open)));
        assertNotNull(dialog.get().findViewById(R.id.ll_rp_open).getBackground());
        ScreenViews.tap(dialog.get().findViewById(R.id.v_rp_open));
        idle();
        // Opening must start the room screen with is_redPacket set and finish the popup itself.
        Intent toRoom = shadowOf(dialog.get()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), toRoom.getComponent().getClassName());
        assertTrue(toRoom.getBooleanExtra("is_redPacket", false));
        assertTrue(dialog.get().isFinishing());
    }

    @Test
    public void aWholeSitePacketCutBelowItsMinimumCannotBeSent() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // switchTo returns the uid of the account it logs in, which is then given gold.
        long sender = switchTo("13800001393", PASSWORD);
        ApiStubServer.addGold(sender, 20000);
        // the app's start: the red packet switches of client/init
        inTurn(() -> InitialModel.get().init(true).blockingGet());
        ActivityController<SendRedpacketActivity> send = Robolectric.buildActivity(SendRedpacketActivity.class).setup();
        screens.add(0, send);
        idle();
        layOut(send.get().getWindow().getDecorView());
        // The whole-site type is chosen before any amounts are typed, so the button is judged by
        // that type's minimum.
        ScreenViews.tap(send.get().findViewById(R.id.tv_type_full));
        ((EditText) send.get().findViewById(R.id.et_num)).setText("10");
        ((EditText) send.get().findViewById(R.id.et_gold)).setText("12000");
        // 10 shares of 12000 gold is accepted; this baseline shows the later disable comes from
        // the gold amount alone.
        assertTrue(send.get().findViewById(R.id.rp_btn).isEnabled());

        ((EditText) send.get().findViewById(R.id.et_gold)).setText("9000");

        assertFalse("9000 gold is below the whole site's 10000", send.get().findViewById(R.id.rp_btn).isEnabled());
    }

    /** The popup the app started for this packet, if any (other started screens are passed over). */
    private Intent popupOf(long packetId) {
        Intent next;
        // Each intent that does not match is discarded, so later calls never see it again; intents
        // with no component are passed over before the class name is compared.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && RedPacketActivityDialog.class.getName().equals(next.getComponent().getClassName())
                    && ((RedPacket) next.getSerializableExtra("red_packet")).getRedPacketId() == packetId) {
                return next;
            }
        }
        // Returns null once the queue is empty with no match, and waitFor keeps calling until one
        // appears.
        return null;
    }
}
