package com.dratavan.erban.module_hall.im;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.fragment.MessageFragment2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hall cards: a member's request to leave reaches the hall's owner, and an invitation the invitee,
 * when each logs in on the device, in the chat with the official secretary; 同意 takes effect.
 */
@RunWith(RobolectricTestRunner.class)
public class HallCardsTest {
    private static final long HALL_ID = 3; // the stand-in's 彩虹厅 (code 5555); the first to join owns it

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static long loginAs(String phone) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AuthModel.get().requestSMSCode(phone, 1).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), "", "abc12345", "", "").blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, "abc12345", null, null).blockingGet();
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick("厅" + phone.substring(9));
        info.setGender(UserInfo.GENDER_FEMALE);
        info.setBirthStr("1995-06-07");
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
        return AuthModel.get().getCurrentUid();
    }

    /** The hall's members as uid:role. */
    private static String members() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        StringBuilder list = new StringBuilder();
        for (MemberInfo member : HallModel.get().getAllMembers(HALL_ID, 1, 20).blockingGet().getMembers()) {
            list.append(member.getUid()).append(':').append(member.getRoleType()).append(' ');
        }
        RxAndroidPlugins.reset();
        return list.toString().trim();
    }

    /** Opens the chat with the secretary (as its row in the messages list does) and taps 同意 on its newest card. */
    private static String agreeOnNewestCard() {
        RxAndroidPlugins.reset(); // results reach the screens through the main looper, as in the app
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // registers the chat's cards
        Activity from = Robolectric.setupActivity(Activity.class);
        NimP2PMessageActivity.start(from, "10499850");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MessageFragment2 fragment = (MessageFragment2) chat.get().getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        RecyclerView list = fragment.getMessageListPanel().getMessageListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.stv_agree);
            card = row != null && row.isShown() ? list.getChildAt(i) : card;
        }
        assertNotNull("no card to agree to", card);
        String text = ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
        card.findViewById(R.id.stv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已同意", ((TextView) card.findViewById(R.id.tv_result)).getText().toString());
        chat.pause().stop().destroy();
        main.pause().stop().destroy();
        return text;
    }

    @Test
    public void aLeaveRequestAndAnInvitationReachTheirAccountsAndAreAgreedTo() {
        long owner = loginAs("13900026001");
        assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("5555").blockingGet());
        long member = loginAs("13900026002");
        assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("5555").blockingGet());
        HallModel.get().quit(member).blockingGet(); // 退厅申请, while the owner is not on the device
        long invitee = loginAs("13900026003");

        loginAs("13900026001");
        assertEquals("邀请成功", HallModel.get().inviteMember(invitee).blockingGet());
        assertEquals("厅02申请退出「彩虹厅」", agreeOnNewestCard());
        assertEquals(owner + ":1", members());

        loginAs("13900026003");
        assertEquals("厅01邀请你加入「彩虹厅」", agreeOnNewestCard());
        assertEquals(owner + ":1 " + invitee + ":3", members());
    }
}
