package com.dratavan.erban.public_chat_hall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.RoomLogins.logIn;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public chat hall as the app enters it at login (its id from the start-up settings): a
 * message another user writes in the hall shows on the user's hall page, under their nick.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatHallOtherUserTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aMessageAnotherUserWritesShowsOnTheHallPage() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long other = logIn("13800001321", "secret123");
        UserInfo profile = new UserInfo();
        profile.setUid(other);
        profile.setNick("大厅乙");
        inTurn(() -> UserModel.get().requestCompleteUserInfo(profile, null, null, null, null, null).blockingGet());
        long me = logIn("13800001322", "secret123");
        waitFor(() -> PublicChatHallDataManager.get().getPublicChatHallId() > 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicChatHallHomeActivity.openPublicChatHallPage(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        PublicChatHallHomeActivity page = Robolectric.buildActivity(PublicChatHallHomeActivity.class, started).setup().get();

        // the other user's phone (the NIM stand-in keeps one device: it is logged in as them meanwhile)
        String hall = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(other), "token"));
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(hall), 1);
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hall, "我是乙，你好"), false);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me), "token"));
        RecyclerView list = page.findViewById(R.id.messageListView);
        waitFor(() -> {
            layOut(list);
            return showsText(list, "我是乙，你好");
        });

        assertTrue(showsText(list, "我是乙，你好"));
        // the row names the writer by the nick of their profile
        assertTrue(showsText(list, "大厅乙"));
    }

    private static void inTurn(Runnable call) {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            call.run();
        } finally {
            RxAndroidPlugins.reset();
        }
    }
}
