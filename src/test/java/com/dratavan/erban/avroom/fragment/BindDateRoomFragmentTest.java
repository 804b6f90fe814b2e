package com.dratavan.erban.avroom.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.RoomVisit;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.binddate.BindDateMicroView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;
import chatroomstub.ChatRoomServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;

import static com.dratavan.erban.avroom.RoomLogins.inTurn;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.firstRecyclerView;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bind-date (CP) room: guests apply and the host seats them from the apply lists; the host
 * runs a round of the game from 开始游戏 through its steps to the lead guest's pick and 结束, the
 * other members' clients on the chat-room and API stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDateRoomFragmentTest {
    private static final String PASSWORD = "secret123";

    @Rule
    public final RoomVisit visit = new RoomVisit();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void aGuestTakesTheLeadSeatByApplyingAndPutsOutALightAtStep4() throws Exception {
        long man = signUp("13800023015");
        long host = signUp("13800023010");
        String hostsTicket = otherDevice("13800023010");
        openCpRoom(host);
        long lady = signUp("13800023011");
        AVRoomActivity room = enter(host);
        long roomId = AvRoomDataManager.get().getRoomId();

        // the empty host seat's 上麦 image: the host seat is the owner's and admins' alone
        tap(((BindDateMicroView) room.findViewById(R.id.micro_view)).getHostView().findViewById(R.id.up_image));
        assertEquals("非管理员不可上此麦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the lead guest's seat (7): a guest is not seated, the room's apply dialog opens instead
        tap(seat(room, 7).findViewById(R.id.up_image));
        waitFor(() -> showing(R.id.tv_join) != null);
        assertFalse(AvRoomDataManager.get().isOnMic(lady));
        tap(showing(R.id.tv_join).findViewById(R.id.tv_join));
        waitFor(() -> "申请成功，需要等待主持同意才能上麦".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("申请成功，需要等待主持同意才能上麦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the host's client seats her on 7 and the man on 1, and moves the game on to step 4, the lead's
        ChatRoomServer.Link hostsLink = inRoom(host, roomId);
        ChatRoomServer.Link mansLink = inRoom(man, roomId);
        hostsLink.handle(1022, ChatroomMicroOuterClass.InviteChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(7).setUserId(lady).build().toByteArray());
        hostsLink.handle(1022, ChatroomMicroOuterClass.InviteChatroomMicroReq.newBuilder().setRoomId(roomId).setPosition(1).setUserId(man).build().toByteArray());
        waitFor(() -> AvRoomDataManager.get().getMicPosition(lady) == 7 && AvRoomDataManager.get().getMicPosition(man) == 1);
        for (int step = 2; step <= 4; step++) {
            int flow = step;
            post("room/cp/nextFlow", "roomUid=" + host + "&ticket=" + hostsTicket);
            waitFor(() -> AvRoomDataManager.get().getCurrentBindDateFlow() == flow);
        }
        assertTrue(AvRoomDataManager.get().isLightOn(man));

        // the lead puts out the man's light from his seat
        tap(seat(room, 1).findViewById(R.id.iv_light));
        waitFor(() -> !AvRoomDataManager.get().isLightOn(man));
        assertFalse(AvRoomDataManager.get().isLightOn(man));
        hostsLink.close();
        mansLink.close();
    }

    @Test
    public void aRoundRunsFromItsStartToTheLeadsPickAndItsEnd() throws Exception {
        long man = signUp("13800023002");
        inTurn(() -> {
            UserInfo info = new UserInfo();
            info.setUid(man);
            info.setGender(UserInfo.GENDER_MALE);
            return UserModel.get().requestUpdateUserInfo(info).blockingGet();
        });
        long lady = signUp("13800023001");
        long host = signUp("13800023000");
        String mansTicket = otherDevice("13800023002");
        String ladysTicket = otherDevice("13800023001");
        openCpRoom(host);
        // each applies from their own client: the lady for the lead seat, the man as a guest
        post("room/cp/applyUpMicro", "roomUid=" + host + "&type=1&ticket=" + ladysTicket);
        post("room/cp/applyUpMicro", "roomUid=" + host + "&type=1&ticket=" + mansTicket);
        AVRoomActivity room = enter(host);
        // the owner's own seat (-1), taken as the owner comes in
        waitFor(() -> AvRoomDataManager.get().getMicPosition(host) == -1);
        long roomId = AvRoomDataManager.get().getRoomId();
        ChatRoomServer.Link ladysLink = inRoom(lady, roomId);
        ChatRoomServer.Link mansLink = inRoom(man, roomId);

        // the host takes them from the two apply lists (相亲嘉宾, 相亲对象) of the 排麦 entry
        tap(room.findViewById(R.id.rl_queue_mic));
        waitFor(() -> showing(R.id.rv_date) != null && shows(showing(R.id.rv_date), "抱Ta上麦"));
        Dialog applies = showing(R.id.rv_date);
        tap(firstRow(applies).findViewById(R.id.tv_up_mic));
        waitFor(() -> AvRoomDataManager.get().getMicPosition(lady) == 7);
        tap(applies.findViewById(R.id.tv_object));
        waitFor(() -> shows(applies, "抱Ta上麦"));
        tap(firstRow(applies).findViewById(R.id.tv_up_mic));
        waitFor(() -> AvRoomDataManager.get().getMicPosition(man) == 1);
        applies.dismiss();

        TextView button = room.findViewById(R.id.tv_open);
        tapAndWait(button, 2);
        // the seated guest's light is lit; a guest's client can't move the game on
        assertTrue(AvRoomDataManager.get().isLightOn(man));
        assertTrue(post("room/cp/nextFlow", "roomUid=" + host + "&ticket=" + mansTicket).contains("\"code\":1503"));
        assertEquals("下一环节", button.getText().toString());
        tapAndWait(button, 3);
        tapAndWait(button, 4);
        tapAndWait(button, 5);
        assertEquals("结束", button.getText().toString());

        // the lead's client picks the guest whose light is still lit: one pick a round
        assertTrue(post("room/cp/selectObject", "roomUid=" + host + "&uid=" + man + "&ticket=" + ladysTicket).contains("\"code\":200"));
        waitFor(() -> "1".contentEquals(((TextView) room.findViewById(R.id.tv_room_num_success)).getText()));
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_room_num_success)).getText().toString());
        assertFalse(post("room/cp/selectObject", "roomUid=" + host + "&uid=" + man + "&ticket=" + ladysTicket).contains("\"code\":200"));

        tapAndWait(button, 1);
        assertEquals("开始游戏", button.getText().toString());
        assertEquals("0", AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(1).mRoomMicInfo.getExt().get("lightStatus"));
        ladysLink.close();
        mansLink.close();
    }

    /** The host's flow button, once the 10 s the app asks between two steps have passed (for the app and the user alike). */
    private static void tapAndWait(TextView button, int flow) throws InterruptedException {
        for (int i = 0; i < 520 && AvRoomDataManager.get().getCurrentBindDateFlow() != 1; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        tap(button);
        waitFor(() -> AvRoomDataManager.get().getCurrentBindDateFlow() == flow);
        assertEquals(flow, AvRoomDataManager.get().getCurrentBindDateFlow());
    }

    private static View firstRow(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.rv_date);
        return list.getChildAt(0);
    }

    /** Another member's client, in the room on the chat-room stand-in. */
    private static ChatRoomServer.Link inRoom(long uid, long roomId) {
        ChatRoomServer.Link link = ChatRoomServer.get().connectAs(uid, (cmdId, body) -> {
        });
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());
        return link;
    }

    /** The seat as the screen shows it, laid out on the phone's screen. */
    private static View seat(AVRoomActivity room, int position) {
        layOut(room.getWindow().getDecorView());
        RecyclerView seats = firstRecyclerView(room.findViewById(R.id.micro_view));
        return seats.findViewHolderForAdapterPosition(position - 1).itemView;
    }

    /** The dialog shown last that is still showing and holds this view. */
    private static Dialog showing(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static boolean shows(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        layOut(root);
        return showsText(root, text);
    }

    /** As a room list does: start the room screen for the owner's uid and wait until its CP screen is in. */
    private AVRoomActivity enter(long roomUid) throws Exception {
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class, started);
        AVRoomActivity room = visit.open(screen);
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.size() > 0 && room.findViewById(R.id.tv_open) != null
                && AvRoomDataManager.get().getCurrentBindDateFlow() == 1);
        return room;
    }

    /** The signed-in user opens their room and makes it a CP room, the lead guest a woman (cproomType 2). */
    private static void openCpRoom(long owner) throws Exception {
        inTurn(() -> new RoomBaseModel().openRoom(3, "相亲角", null, null, null).blockingGet());
        inTurn(() -> BindDateRoomModel.get().setRoomType(owner, 6, 2).blockingGet());
    }

    /** Another client's call to the API stand-in, with that client's own ticket; the answer's JSON. */
    private static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(ApiStubServer.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes("UTF-8"));
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (java.io.InputStream in = http.getInputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                all.write(buffer, 0, n);
            }
        }
        return new String(all.toByteArray(), "UTF-8");
    }

    /** The ticket of the user's own client on another device, logged in there by an SMS code. */
    private static String otherDevice(String phone) throws Exception {
        post("acc/verification/code", "phone=" + phone);
        String login = post("acc/smsCode/login", "phone=" + phone + "&smsCode=" + ApiStubServer.smsCode(phone));
        String access = new com.google.gson.JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        String tickets = post("oauth/ticket", "access_token=" + access + "&issue_type=multi");
        return new com.google.gson.JsonParser().parse(tickets).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
    }

    private static long signUp(String phone) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        if (AuthModel.get().getCurrentUid() > 0) {
            // another account is in: out first, as a user switching accounts is (the chat-room link logs in again)
            AuthModel.get().logout().blockingGet();
            waitFor(() -> !AuthModel.get().isWjLoginSuccess());
        }
        Logins.passwordLogin(phone, PASSWORD);
        // what the main screen does after a login: the user's own info is read into the cache
        UserModel.get().updateCurrentUserInfo().blockingGet();
        RxAndroidPlugins.reset();
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        return AuthModel.get().getCurrentUid();
    }
}
