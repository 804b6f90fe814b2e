package com.dratavan.erban.avroom.redpacket;

import android.app.Application;
import android.content.Intent;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.redpacket.dialog.RedPacketActivityDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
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
        String[] peer = peer("13800001321");
        long sender = Long.parseLong(peer[0]);
        String senderTicket = peer[1];
        long roomId = data(post("room/open", "type=3&title=" + "全服红包房&ticket=" + senderTicket)).get("roomId").getAsLong();
        ApiStubServer.addGold(sender, 20000);
        signUp("13800001322");
        // in no room
        AvRoomModel.get().exitRoom(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        idle();

        // the sender's own phone: 12000 gold in 10 shares for the whole site
        JsonObject sent = data(post("redpacket/room_full/dispatch", "type=2&amount=12000&count=10&message=" + "全服同乐"
                + "&roomId=" + roomId + "&ticket=" + senderTicket));
        long packetId = sent.get("id").getAsLong();
        Intent[] popup = {null};
        waitFor(() -> (popup[0] = popupOf(packetId)) != null);

        assertNotNull(popup[0]);
        ActivityController<RedPacketActivityDialog> dialog = Robolectric.buildActivity(RedPacketActivityDialog.class, popup[0]).setup();
        screens.add(0, dialog);
        assertTrue(((RedPacket) popup[0].getSerializableExtra("red_packet")).isFull());
        dialog.get().findViewById(R.id.v_rp_open).performClick();
        idle();
        Intent toRoom = shadowOf(dialog.get()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), toRoom.getComponent().getClassName());
        assertTrue(toRoom.getBooleanExtra("is_redPacket", false));
        assertTrue(dialog.get().isFinishing());
    }

    /** The popup the app started for this packet, if any (other started screens are passed over). */
    private Intent popupOf(long packetId) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && RedPacketActivityDialog.class.getName().equals(next.getComponent().getClassName())
                    && ((RedPacket) next.getSerializableExtra("red_packet")).getRedPacketId() == packetId) {
                return next;
            }
        }
        return null;
    }

    /** The app's user, logged in with the chat-room link up. */
    private static void signUp(String phone) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().logout().blockingGet();
            waitFor(() -> !AuthModel.get().isWjLoginSuccess());
        }
        AuthModel.get().requestSMSCode(phone, CodeType.REGISTER).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), null, PASSWORD, null, null).blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, PASSWORD, null, null).blockingGet();
        RxAndroidPlugins.reset();
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
    }

    /** Another user, signed up and logged in on their own phone (straight to the API stand-in): uid and ticket. */
    private static String[] peer(String phone) throws Exception {
        post("acc/verification/code", "phone=" + phone + "&type=1");
        post("acc/register", "phone=" + phone + "&smsCode=" + ApiStubServer.smsCode(phone) + "&password=" + PASSWORD);
        JsonObject token = data(post("oauth/token", "username=" + phone + "&password=" + PASSWORD + "&grant_type=password"));
        return new String[] {token.get("uid").getAsString(),
                data(post("oauth/ticket", "access_token=" + token.get("access_token").getAsString() + "&issue_type=multi"))
                        .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString()};
    }

    private static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiStubServer.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // the chat-room stand-in pushes on its own thread; the app hands it to the main thread
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
