package com.dratavan.erban.ui.im.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.fragment.MessageFragment2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NimP2PMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    private static void await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void textTypedInAP2PChatIsSentAndShowsInTheList() throws InterruptedException {
        String phone = "13800000777";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(AuthModel.get().getCurrentUid()), "token"));

        // 1002 wrote first, so the chat with 1002 is allowed
        IMMessage hello = MessageBuilder.createTextMessage("1002", SessionTypeEnum.P2P, "在吗");
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(hello, true, System.currentTimeMillis());

        Activity from = Robolectric.setupActivity(Activity.class);
        NimP2PMessageActivity.start(from, "1002");
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("chat not opened", intent);
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        MessageFragment2 fragment = (MessageFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.message_fragment_container);
        fragment.getInputPanel().getMessageEditText().setText("你好呀");
        findButton(fragment.getView()).performClick();
        ShadowLooper.idleMainLooper();

        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        IMMessage sent = items.get(items.size() - 1);
        assertEquals("你好呀", sent.getContent());
        assertEquals("1002", sent.getSessionId());
        assertEquals("在吗", items.get(items.size() - 2).getContent());
    }
}
