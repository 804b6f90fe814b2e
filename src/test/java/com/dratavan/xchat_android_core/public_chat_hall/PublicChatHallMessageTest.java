/*
 * Logs a user in through ApiStubServer, sets 9001 as the public chat hall id, enters a room
 * through PublicChatHallModel and sends a text message there. The first test checks two things:
 * the sent message carries a remote extension keyed by the current uid, and it shows up in
 * PublicChatHallDataManager's message list with the same content and sender. The second sends into
 * room 9002 and checks that the hall list never gains it. ShadowLooper.idleMainLooper runs work
 * posted to the main looper, so delivery has happened before the list is read.
 */
package com.dratavan.xchat_android_core.public_chat_hall;

import android.app.Application;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A text message in the public chat hall: the logged-in user enters the hall room, sends, the
 * message goes out carrying the sender's info keyed by uid, and it arrives in the hall's message
 * list; a message of another chat room does not.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallMessageTest {
    private static final String PHONE = "13800000404";
    private static final String PASSWORD = "secret123";
    private static final long HALL_ID = 9001L;

    /**
     * The stub server starts once for the class; each test then rebuilds RxNet and logs in again.
     */
    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        RxNet.init(app).setBaseUrl(ApiStubServer.url()).addInterceptor(new ParamsInterceptor(params)).build();
        Logins.runCallsInPlace();
        // Computation-scheduler work runs in place during the test, and reset restores both plugin
        // sets afterwards.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        Logins.passwordLogin(PHONE, PASSWORD);
        // Only 9001 is set as the hall; the second test uses room 9002 to show that a message sent
        // outside it is kept out.
        PublicChatHallDataManager.get().setPublicChatHallId(HALL_ID);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void sentMessageCarriesSenderAndReachesTheHall() {
        PublicChatHallModel.get().enterRoom(HALL_ID, 1).blockingFirst();

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(HALL_ID), "大家好");
        ChatRoomMessage sent = PublicChatHallModel.get().sendChatRoomMessage(message, false).blockingGet();
        ShadowLooper.idleMainLooper();

        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        Map<String, Object> extension = sent.getRemoteExtension();
        assertNotNull(extension);
        // The sender's info sits under the uid as a string key, the same string that
        // getFromAccount is expected to return below.
        assertTrue(extension.containsKey(uid));
        ChatRoomMessage received = null;
        // Looked up by uuid, because the list may hold other messages.
        for (ChatRoomMessage m : PublicChatHallDataManager.get().getMessages()) {
            if (m.getUuid().equals(sent.getUuid())) {
                received = m;
            }
        }
        assertNotNull(received);
        assertEquals("大家好", received.getContent());
        assertEquals(uid, received.getFromAccount());
    }

    @Test
    public void messageOfAnotherRoomStaysOutOfTheHall() {
        String otherRoom = "9002";
        // Enters room 9002 while the hall id stays 9001.
        PublicChatHallModel.get().enterRoom(Long.parseLong(otherRoom), 1).blockingFirst();

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(otherRoom, "别的房间");
        ChatRoomMessage sent = PublicChatHallModel.get().sendChatRoomMessage(message, false).blockingGet();
        ShadowLooper.idleMainLooper();

        // Checks only that the sent uuid is absent, so an empty list also passes.
        for (ChatRoomMessage m : PublicChatHallDataManager.get().getMessages()) {
            assertNotEquals(sent.getUuid(), m.getUuid());
        }
    }
}
