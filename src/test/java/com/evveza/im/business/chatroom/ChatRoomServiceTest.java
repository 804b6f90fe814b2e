/*
 * Runs the IM client end to end against ChatRoomServer in the same process. Each test seeds users
 * and a room on the server, logs in through AuthService with a token the server knows, then drives
 * ChatRoomService and its observer. start() turns each callback-based call into a blocking one: it
 * wraps a CallBack in a CompletableFuture and pumps the Robolectric main looper until the future
 * completes. call() expects success and failure() expects an ErrorResult. The peer's side is a
 * ChatRoomServer.Link that feeds command ids and protobuf bytes straight into the server.
 */
package com.evveza.im.business.chatroom;

import android.os.Looper;

import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.auth.AuthService;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomData;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.message.constant.MsgTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import chatroomstub.ChatRoomServer;
import wjhd.baseservice.proto.ErrorCodeOuterClass;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.message.MessageOuterClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM layer (WJSDK, AuthService, ChatRoomService, ChatRoomServiceObserver) over the Mars
 * stand-in and the in-process chat-room stand-in; user 2002 is another client in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomServiceTest {
    /**
     * ME is this client's user, and PEER owns ROOM and acts as the other member.
     */
    private static final long ME = 1001;
    private static final long PEER = 2002;
    private static final long ROOM = 77;

    /**
     * ChatRoomServer.get() hands back a shared server, which is why setUp resets it before seeding
     * the same ids again.
     */
    private final ChatRoomServer server = ChatRoomServer.get();

    @Before
    public void setUp() throws Exception {
        // Resets the shared server first, so that users, tokens or rooms from an earlier test
        // cannot affect this one.
        server.reset();
        server.putUser(ME, "me", "", null);
        server.putUser(PEER, "peer", "", null);
        server.openRoom(ROOM, PEER, "room");
        WJSDK.init(RuntimeEnvironment.getApplication(), "test-app");
        // an earlier test may have logged in: start from logged out
        call(cb -> WJSDK.getService(AuthService.class).logout(cb));
    }

    @Test
    public void messageOfAnotherMemberReachesTheRoomObserver() throws Exception {
        server.addToken("token-me", ME);
        // A successful login delivers an empty string as its data.
        assertEquals("", call(cb -> WJSDK.getService(AuthService.class).login("token-me", cb)));
        BlockingQueue<ChatRoomMessage> received = new LinkedBlockingQueue<>();
        // The observer is registered before entering the room. received::add queues every message
        // it is handed, whatever its type.
        WJSDK.getService(ChatRoomServiceObserver.class).observeReceiveMessage(received::add, true);

        EnterChatRoomData data = new EnterChatRoomData(ROOM);
        data.setToken("room-token");
        // The enter result describes the room as the server opened it: owner PEER, with ME as the
        // member who just entered.
        EnterChatRoomResultData entered = call(cb -> WJSDK.getService(ChatRoomService.class).enterChatRoom(data, cb));
        assertEquals(ROOM, entered.getChatRoomInfo().getRoomId());
        assertEquals(PEER, entered.getChatRoomInfo().getOwner());
        assertEquals(ME, entered.getMe().getUserId());

        BlockingQueue<MessageOuterClass.Message> peerReceived = new LinkedBlockingQueue<>();
        // The handler receives each push to the peer as a command id and body. A body that does
        // not parse as a Message fails the test.
        ChatRoomServer.Link peer = server.connectAs(PEER, (cmdId, body) -> {
            try {
                peerReceived.add(MessageOuterClass.Message.parseFrom(body));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The peer enters ROOM before it sends. A send from outside the room fails with
        // CHATROOM_NOT_IN_ROOM, as the second test shows.
        peer.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(ROOM).setToken("t").build().toByteArray());
        peer.handle(1050, MessageOuterClass.SendMessageReq.newBuilder().setMessage(MessageOuterClass.Message.newBuilder()
                .setMessageId("m1").setMessageType(MessageOuterClass.MessageType.MESSAGE_TYPE_TEXT).setText("hello")
                .setSession(MessageOuterClass.Session.newBuilder().setSessionId(ROOM)
                        .setSessionType(MessageOuterClass.SessionType.SESSION_TYPE_CHATROOM))).build().toByteArray());

        // next() skips any non-text messages that arrive first and returns the first text one.
        ChatRoomMessage message = next(received, MsgTypeEnum.text);
        assertEquals("hello", message.getText());
        assertEquals(PEER, message.getFrom());
        assertEquals(ROOM, message.getSessionId());

        // and the app's own message reaches the other member
        call(cb -> WJSDK.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createTextMessage(ROOM, "hi"), cb));
        // The peer may get other pushes before the text, so polling repeats until a text message
        // arrives. Each wait is limited to five seconds, and a timeout fails on the null.
        MessageOuterClass.Message toPeer;
        do {
            toPeer = peerReceived.poll(5, TimeUnit.SECONDS);
            assertNotNull(toPeer);
        } while (toPeer.getMessageType() != MessageOuterClass.MessageType.MESSAGE_TYPE_TEXT);
        assertEquals("hi", toPeer.getText());
        assertEquals(ME, toPeer.getFrom());
    }

    @Test
    public void failuresOfLoginAndSendingComeBackAsServerCodes() throws Exception {
        // An unknown token fails login with the server's specific error code, which failure()
        // returns for comparison.
        assertEquals(ErrorCodeOuterClass.ErrorCode.LOGIN_TOKEN_NOT_EXISTS_VALUE,
                failure(cb -> WJSDK.getService(AuthService.class).login("unknown", cb)));

        // Logged in but never entered ROOM, so the send below fails with CHATROOM_NOT_IN_ROOM.
        server.addToken("token-me", ME);
        call(cb -> WJSDK.getService(AuthService.class).login("token-me", cb));
        assertEquals(ErrorCodeOuterClass.ErrorCode.CHATROOM_NOT_IN_ROOM_VALUE,
                failure(cb -> WJSDK.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createTextMessage(ROOM, "hi"), cb)));
    }

    /**
     * Waits up to five seconds for each message. A timeout returns null and fails with the
     * expected type named in the message.
     */
    private static ChatRoomMessage next(BlockingQueue<ChatRoomMessage> queue, MsgTypeEnum type) throws InterruptedException {
        while (true) {
            ChatRoomMessage message = queue.poll(5, TimeUnit.SECONDS);
            assertNotNull("no " + type + " message", message);
            if (message.getMsgType() == type) {
                return message;
            }
        }
    }

    /**
     * Stands for one service call that reports through the given CallBack; each lambda passes that
     * callback on to the SDK.
     */
    @SuppressWarnings("rawtypes")
    private interface Request {
        void send(CallBack callBack);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static CompletableFuture<Object> start(Request request) {
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.send(new CallBack() {
            @Override
            public void onSuccess(Object data) {
                result.complete(data);
            }

            @Override
            public void onFail(Object error) {
                result.complete(error);
            }
        });
        // Pumps the main looper for up to five seconds. If no callback arrives, the future comes
        // back incomplete and the get in call or failure then times out.
        long end = System.currentTimeMillis() + 5000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            // the link is started from the main looper
            shadowOf(Looper.getMainLooper()).idle();
            // Gives other threads a chance to run between passes of the looper.
            Thread.yield();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Request request) throws Exception {
        // get waits at most one more second, and a TimeoutException there fails the test.
        Object result = start(request).get(1, TimeUnit.SECONDS);
        if (result instanceof ErrorResult) {
            throw new AssertionError("failed: " + ((ErrorResult) result).getErrorMsg());
        }
        // An unchecked cast to the type the caller assigns, so a mismatch only surfaces as
        // ClassCastException at the caller.
        return (T) result;
    }

    private static int failure(Request request) throws Exception {
        Object result = start(request).get(1, TimeUnit.SECONDS);
        if (!(result instanceof ErrorResult)) {
            throw new AssertionError("succeeded: " + result);
        }
        // Returns the numeric code the server sent, which the tests compare with ErrorCode enum
        // values.
        return ((ErrorResult) result).getErrorCode();
    }
}
