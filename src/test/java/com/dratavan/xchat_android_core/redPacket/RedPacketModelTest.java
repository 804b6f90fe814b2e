/*
 * Runs two flows against ApiStubServer, switching real logins through logIn. The first opens a
 * room as the sender, enters its chat room, tops up 100 gold and sends a 60-gold room red packet.
 * It then catches chat-room event 61 announcing the packet, logs in as a second user to claim a
 * share, and finally logs back in as the sender to read the send record. The second flow sets a
 * payment password, binds a withdrawal account with an SMS code read from the stub, and checks the
 * server's answer to a red packet withdrawal. Because AvRoomDataManager is a singleton, reset
 * clears its current room after each test.
 */
package com.dratavan.xchat_android_core.redPacket;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.DispatchRedPacketResult;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketVo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A room red packet sent by one user (paid from the sender's gold, told to the room's users over
 * the chat room) and claimed by another (the share goes to the claimer's gold), through
 * RedPacketModel against the API and chat-room stand-ins; both users' red packet records show it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketModelTest {
    private static final String PASSWORD = "secret123";

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void setUp() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void roomRedPacketIsPaidBySenderAndClaimedByAnotherUser() throws Exception {
        long sender = logIn("13800000811");
        RoomInfo room = new RoomBaseModel().openRoom(3, "红包房间", null, null, null).blockingGet().getData();
        // The manager's current room is set by hand to the opened room; the announced packet's
        // room id must match it below.
        AvRoomDataManager.get().mCurrentRoomInfo = room;
        // A one-element array lets the lambda flip the flag, and waitFor polls it while the main
        // looper runs.
        boolean[] inChatRoom = {false};
        AvRoomModel.get().enterRoom(room, 0).subscribe(entered -> inChatRoom[0] = true, failed -> { });
        waitFor(() -> inChatRoom[0]);
        List<RoomEvent> roomEvents = new ArrayList<>();
        // Subscribed before the packet is sent so event 61 can't be missed, and disposed once it
        // has been seen.
        Disposable watching = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvents::add);
        ApiStubServer.addGold(sender, 100);
        // Fetched after the top-up so PayModel holds the 100-gold wallet before sending.
        PayModel.get().getWalletInfo().blockingGet();

        ServiceResult<DispatchRedPacketResult> sent =
                RedPacketModel.get().dispatchRedPacket(60, 3, "恭喜发财", RedPacketModel.TYPE_ROOM).blockingGet();

        assertTrue(sent.getMessage(), sent.isSuccess());
        long redPacketId = sent.getData().getId();
        // the room's users are told of it: event 61 with the packet
        waitFor(() -> roomEvents.stream().anyMatch(event -> event.getEvent() == 61));
        watching.dispose();
        RedPacket notice = roomEvents.stream().filter(event -> event.getEvent() == 61).findFirst().get()
                .getNewRedPacketAttachment().getRedPacket();
        assertEquals(redPacketId, notice.getRedPacketId());
        assertEquals(room.getRoomId(), notice.getRoomId());
        // 100 - 60 = 40, both in PayModel's current wallet and in a fresh fetch.
        assertEquals(40, PayModel.get().getCurrentWalletInfo().getGoldNum(), 0.001);
        assertEquals(40, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);

        long receiver = logIn("13800000812");
        PayModel.get().getWalletInfo().blockingGet();
        // Before claiming, the receiver already sees STATUS_CLAIM_SUCCESS for the packet.
        assertEquals(RedPacketModel.STATUS_CLAIM_SUCCESS,
                RedPacketModel.get().getRedPacketStatus(notice.getRedPacketId()).blockingGet().getClaimRedpacketStatus());
        ClaimRedpacketVo claimed = RedPacketModel.get().receiveRedPacket(redPacketId).blockingGet().getData();

        assertEquals(RedPacketModel.STATUS_CLAIM_SUCCESS, claimed.getClaimRedpacketStatus());
        assertEquals(sender, claimed.getSenderUid());
        int share = claimed.getClaimRedpacketUser().getClaimedAmount();
        // With 60 gold split into 3 shares and each share at least 1, one share can be at most 60
        // - 2 = 58.
        assertTrue(share >= 1 && share <= 58);
        // The receiver's wallet holds exactly the share, so this account started from 0 gold.
        assertEquals(share, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        // A second claim answers STATUS_CLAIM_RECEIVED and the wallet stays the same, so no share
        // is paid twice.
        assertEquals(RedPacketModel.STATUS_CLAIM_RECEIVED,
                RedPacketModel.get().receiveRedPacket(redPacketId).blockingGet().getData().getClaimRedpacketStatus());
        assertEquals(share, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        ReceiveRedpacketVo received = RedPacketModel.get().getReceiveRedlist(1, 20).blockingGet();
        assertEquals(receiver, received.getUid());
        assertEquals(1, received.getTotalReceiveNum());
        assertEquals(share, received.getReceiveRedpacketDetailList().get(0).getClaimedAmount());
        assertEquals(sender, received.getReceiveRedpacketDetailList().get(0).getUid());

        // Back as the sender, whose record counts one packet of 60 with one share claimed.
        logIn("13800000811");
        SendRedpacketVo sentList = RedPacketModel.get().getSendRedlist(1, 20).blockingGet();
        assertEquals(1, sentList.getTotalSendNum());
        assertEquals(60, sentList.getSendRedpacketDetailList().get(0).getAmount());
        assertEquals(1, sentList.getSendRedpacketDetailList().get(0).getClaimedNum());
    }

    /** A withdrawal reaches the server with the payment password in its body: the password passes and the packet balance answers. */
    @Test
    public void aWithdrawalIsCheckedWithThePaymentPassword() throws Exception {
        String phone = "13800000813";
        long uid = logIn(phone);
        UserModel.get().setPayPwd("135790").blockingGet();
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode(phone, 5).blockingGet();
        // The SMS code is read back from the stub for the same phone that sendCode used.
        WithdrawModel.get().binderAlipay("rp@example.com", "赵六", ApiStubServer.smsCode(phone)).blockingGet();

        // ignoreElement().blockingGet() returns the error instead of throwing it, and returns null
        // if the call succeeded. A fresh user has no packet balance, so the answer is the server's
        // message about that balance.
        Throwable answer = RedPacketModel.get().getRedWithdraw(uid, 1, EncryptUtil.encrypt("135790")).ignoreElement().blockingGet();

        assertEquals("红包余额不足", answer.getMessage());
    }

    /** Whoever the app had logged in logs out first (the chat-room link logs in once per user). */
    private static long logIn(String phone) throws InterruptedException {
        // A uid above 0 means someone is logged in; the logout is complete only once the chat-room
        // link reports it is no longer logged in.
        if (AuthModel.get().getCurrentUid() > 0) {
            AuthModel.get().logout().blockingGet();
            waitFor(() -> !AuthModel.get().isWjLoginSuccess());
        }
        Logins.passwordLogin(phone, PASSWORD);
        // the chat-room link logs in after the account does
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        return AuthModel.get().getCurrentUid();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of idling the main looper and sleeping 20 ms, about 5 seconds. It
        // returns without failing when time runs out, leaving the caller's assertions to report
        // the miss.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle so that tasks posted during the last round run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }
}
