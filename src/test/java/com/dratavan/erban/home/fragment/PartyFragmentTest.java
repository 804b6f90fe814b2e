package com.dratavan.erban.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import apistub.Logins;
import chatroomstub.ChatRoomServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;

import static com.dratavan.erban.MainScreenViews.openTab;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;

/**
 * The home tab's 房间 page: its 个人房间 tab lists the users' own open rooms, not a union's room, each with its owner's nick
 * and its 人气 (how many are in it).
 */
@RunWith(RobolectricTestRunner.class)
public class PartyFragmentTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.stop(); // a fresh server: rooms that other tests opened would show too
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiStubServer.stop();
    }

    @Before
    public void runOnThisThread() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void thePersonalRoomsTabListsTheUsersOwnRooms() throws InterruptedException {
        long owner = Logins.codeLogin("13800043051");
        Logins.completeProfile("小窝主", 1, "2000-01-01");
        AvRoomModel.get().openRoom(3, "我的小窝", null, null, null).blockingGet();
        // its owner is in it: its row reads 人气 1
        long roomId = AvRoomModel.get().userRoomIn(owner).blockingGet().getData().getRoomId();
        inChatRoom(owner, roomId);
        // the leader of the operator's union (Rooms.UNIONS): a union's room
        Logins.codeLogin("13700000101");
        AvRoomModel.get().openRoom(3, "星河大厅", null, null, null).blockingGet();
        long visitor = Logins.codeLogin("13800043052");
        // a visitor comes in and goes out (his app leaves the chat room only): the row still reads 1
        AvRoomModel.get().userRoomIn(owner).blockingGet();
        inChatRoom(visitor, roomId).handle(1002, ChatroomOuterClass.ExitChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        openTab(activity, "首页");
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("GameHomeFragment");
        // the page titles come before the pages: the first "房间" is the title
        tap(findText(main.getView(), "房间"));
        PartyFragment party = null;
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            party = child instanceof PartyFragment ? (PartyFragment) child : party;
        }
        View page = party.getView();
        frames(activity, () -> {
            int[] at = new int[2];
            page.getLocationInWindow(at);
            return at[0] == 0;
        });
        tap(findText(page, "个人房间"));
        Fragment tab = null;
        for (Fragment each : party.getChildFragmentManager().getFragments()) {
            tab = "144".equals(each.getArguments().getString("tabId")) ? each : tab;
        }
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        frames(activity, () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_room_title) != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_room_title);
            if (title != null) {
                shown.add(((TextView) title).getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_nick)).getText()
                        + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_online_number)).getText());
            }
        }
        controller.pause().stop().destroy();

        assertEquals("[我的小窝 小窝主 1]", shown.toString());
    }

    /** That user's phone in the room's chat room. */
    private static ChatRoomServer.Link inChatRoom(long uid, long roomId) {
        ChatRoomServer.Link link = ChatRoomServer.get().connectAs(uid, (cmdId, body) -> { });
        link.handle(1001, ChatroomOuterClass.EnterChatroomReq.newBuilder().setRoomId(roomId).build().toByteArray());
        return link;
    }

    /** Runs the screen frame by frame (a pager slides, a list fills) until done, one second at the most. */
    private static void frames(MainActivity activity, BooleanSupplier done) {
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layOut(activity.getWindow().getDecorView());
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }
}
