/*
 * Drives IMNetEaseManager's send calls and IMMessageManager's history query against the in-process
 * NIM client, logging in first as sender 1001 and then as the peer. setUp registers the app's
 * CustomAttachParser and a receive observer that appends into received. tearDown undoes both, logs
 * out and resets the RxJava and RxAndroid plugins, so each test starts with no observer, no login
 * and no scheduler hooks. The first test follows a text and a custom message end to end; the
 * second checks that an empty session id fails on both send paths.
 */
package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Private messages sent through IMNetEaseManager over the in-process IM: what the sender's history keeps and what the
 * addressee's registered observer receives when it logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class IMNetEaseManagerNimTest {
    /**
     * Filled only by the observer, so it shows exactly what the logged-in account was handed.
     */
    private final List<IMMessage> received = new ArrayList<>();
    private final Observer<List<IMMessage>> observer = received::addAll;

    @Before
    public void setUp() {
        Logins.runCallsInPlace();
        // Without this parser the custom message's attachment could not come back as a
        // LevelUpAttachment on the peer's side.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
    }

    @After
    public void tearDown() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        NIMClient.getService(AuthService.class).logout();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void textAndCustomMessageReachTheObserverAndStayInHistory() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("1001", "token"));
        // the IM lives as long as the test JVM: a session of its own keeps other tests' messages out
        String peer = "peer" + System.nanoTime();
        IMMessage text = MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, "hello");
        LevelUpAttachment levelUp = new LevelUpAttachment(24, 241);
        levelUp.levelName = "V3";
        IMMessage custom = MessageBuilder.createCustomMessage(peer, SessionTypeEnum.P2P, levelUp);

        // sendMessage answers a Boolean, while sendMessageSingle hands back the very message
        // object it sent.
        assertTrue(IMNetEaseManager.get().sendMessage(text).blockingGet());
        assertSame(custom, IMNetEaseManager.get().sendMessageSingle(custom).blockingGet());

        assertSame(text, IMNetEaseManager.get().queryMessageByUuid(text.getUuid()));
        assertSame(custom, IMNetEaseManager.get().queryMessageByUuid(custom.getUuid()));
        List<IMMessage> history = new ArrayList<>();
        // An empty message at time 0 anchors the query, and QUERY_OLD with limit 10 and true lists
        // the two sent messages oldest first. The callback must run before the call returns,
        // because history is read right after it.
        IMMessageManager.get().queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 10, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                history.addAll(result);
            }
        });
        assertEquals(2, history.size());
        assertSame(text, history.get(0));
        assertSame(custom, history.get(1));
        // Nothing reaches the observer while the sender is logged in; its own messages only go to
        // history.
        assertTrue(received.isEmpty());

        // the peer gets them when it logs in on the device
        NIMClient.getService(AuthService.class).login(new LoginInfo(peer, "token"));
        assertEquals(2, received.size());
        assertEquals("hello", received.get(0).getContent());
        // Seen from the peer, the session is the sender's account.
        assertEquals("1001", received.get(0).getSessionId());
        // the attachment came back through the app's parser as a new object
        LevelUpAttachment arrived = (LevelUpAttachment) received.get(1).getAttachment();
        assertNotSame(levelUp, arrived);
        // 241 is the second value given to the LevelUpAttachment constructor; both it and
        // levelName survive the trip through the parser.
        assertEquals(241, arrived.getSecond());
        assertEquals("V3", arrived.levelName);
    }

    @Test
    public void aMessageWithoutSessionIsReportedAsFalseOrByItsCode() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("1001", "token"));
        IMMessage text = MessageBuilder.createTextMessage("", SessionTypeEnum.P2P, "lost");

        // With an empty session id, sendMessage yields false instead of an error, whereas
        // sendMessageSingle fails with an ErrorThrowable whose message is the code text "414".
        assertFalse(IMNetEaseManager.get().sendMessage(text).blockingGet());
        IMNetEaseManager.get().sendMessageSingle(text).test()
                .assertError(e -> e instanceof ErrorThrowable && "414".equals(e.getMessage()));
        assertTrue(received.isEmpty());
        // The failed message was never stored, so it can't be found by its uuid.
        assertNull(IMNetEaseManager.get().queryMessageByUuid(text.getUuid()));
    }
}
