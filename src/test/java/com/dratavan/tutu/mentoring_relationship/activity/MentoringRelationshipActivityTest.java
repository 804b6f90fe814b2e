package com.dratavan.tutu.mentoring_relationship.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.fragment.MessageFragment2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MentoringRelationshipActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static long login(String phone, String nick) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        AuthModel.get().requestSMSCode(phone, 2).subscribe(done::set, done::set);
        waitFor(() -> done.get() != null);
        done.set(null);
        AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", "").subscribe(done::set, done::set);
        waitFor(() -> done.get() != null);
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick(nick);
        info.setGender(1);
        info.setBirthStr("1998-01-01");
        done.set(null);
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).subscribe(done::set, done::set);
        waitFor(() -> done.get() != null);
        return AuthModel.get().getCurrentUid();
    }

    @Test
    public void aPickedApprenticesFirstMissionCardSendsTheGreeting() throws InterruptedException {
        long apprentice = login("13800001421", "小徒弟");
        long master = login("13800001422", "大师父");
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(master), "token"));
        // the home screen sets up the chat cards
        Robolectric.buildActivity(MainActivity.class).setup();

        MentoringRelationshipActivity page = Robolectric.buildActivity(MentoringRelationshipActivity.class).setup().get();
        View pick = page.findViewById(R.id.tv_pick_up_apprentice);
        waitFor(pick::isEnabled);
        while (shadowOf(page).getNextStartedActivity() != null) {
            // what the home screen started
        }
        pick.performClick();
        AtomicReference<Intent> chatIntent = new AtomicReference<>();
        waitFor(() -> chatIntent.updateAndGet(i -> i != null ? i : shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull("收徒 opened no chat", chatIntent.get());
        assertEquals(String.valueOf(apprentice), chatIntent.get().getStringExtra("account"));

        // the chat holds the first mission the server handed the master
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, chatIntent.get()).setup().get();
        MessageFragment2 fragment = (MessageFragment2) chat.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        RecyclerView list = fragment.getMessageListPanel().getMessageListView();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View card = null;
        for (int i = 0; i < list.getChildCount() && card == null; i++) {
            card = list.getChildAt(i).findViewById(R.id.ll_mission_steps) != null ? list.getChildAt(i) : null;
        }
        assertNotNull("no mission card", card);
        assertEquals("和徒弟打个招呼", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小徒弟", ((TextView) card.findViewById(R.id.tv_nick)).getText().toString());
        TextView button = card.findViewById(R.id.btn_action);
        assertEquals("打招呼", button.getText().toString());

        button.performClick();
        waitFor(() -> "已打招呼".contentEquals(button.getText()));
        assertEquals("已打招呼", button.getText().toString());
        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        assertEquals("你好，我是你的师父，有问题随时找我", items.get(items.size() - 1).getContent());
    }
}
