package com.dratavan.erban.public_chat_hall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeType;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        long other = signUp("13800001321");
        UserInfo profile = new UserInfo();
        profile.setUid(other);
        profile.setNick("大厅乙");
        inTurn(() -> UserModel.get().requestCompleteUserInfo(profile, null, null, null, null, null).blockingGet());
        long me = signUp("13800001322");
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
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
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

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long signUp(String phone) throws InterruptedException {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AuthModel.get().requestSMSCode(phone, CodeType.REGISTER).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), null, "secret123", null, null).blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, "secret123", null, null).blockingGet();
        RxAndroidPlugins.reset();
        waitFor(() -> AuthModel.get().isWjLoginSuccess());
        return AuthModel.get().getCurrentUid();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // the IM stand-ins answer on their own threads; the app's handlers post with delays
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
