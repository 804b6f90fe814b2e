package com.dratavan.erban.family.view.activity;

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
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.model.TeamModel;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family cards: an invitation into the family reaches the invitee, and a request to join a family
 * group that asks verification its owner, when each logs in on the device, in the chat with the
 * official secretary; 同意 lets them in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCardsTest {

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
        info.setNick("族" + phone.substring(9));
        info.setGender(UserInfo.GENDER_FEMALE);
        info.setBirthStr("1995-06-07");
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();
        return AuthModel.get().getCurrentUid();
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
            View agree = list.getChildAt(i).findViewById(R.id.btn_agree);
            card = agree != null && agree.isShown() ? list.getChildAt(i) : card;
        }
        assertNotNull("no card to agree to", card);
        String text = ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
        card.findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已同意", ((TextView) card.findViewById(R.id.tv_result)).getText().toString());
        chat.pause().stop().destroy();
        main.pause().stop().destroy();
        return text;
    }

    /** The member leaves the family again (the family's member list stays as other tests expect it). */
    private static void leaveFamily(String phone) {
        loginAs(phone);
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet();
        FamilyModel.Instance().exitFamily().blockingGet();
    }

    @Test
    public void anInvitationAndAGroupJoinRequestReachTheirAccountsAndAreAgreedTo() {
        long invitee = loginAs("13900026103");
        loginAs("13900026102");
        FamilyModel.Instance().applyJoinFamily("1", null).blockingGet();
        AuthModel.get().requestSMSCode("13700000001", 2).blockingGet(); // the patriarch
        AuthModel.get().smsCodeLogin("13700000001", ApiStubServer.smsCode("13700000001"), "", "").blockingGet();
        long patriarch = AuthModel.get().getCurrentUid();
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(patriarch), "", "验证群", true, "").blockingGet().getData();
        FamilyModel.Instance().inviteIntoFamily(String.valueOf(invitee)).blockingGet();

        loginAs("13900026102");
        FamilyModel.Instance().joinFamilyGroup(tid, "我也来").blockingGet(); // kept: the group asks verification
        AuthModel.get().requestSMSCode("13700000001", 2).blockingGet();
        AuthModel.get().smsCodeLogin("13700000001", ApiStubServer.smsCode("13700000001"), "", "").blockingGet();
        assertEquals("族02申请加入「验证群」：我也来", agreeOnNewestCard());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(2, TeamModel.get().getTeamInfo(tid).blockingGet().getMemberCount());

        loginAs("13900026103");
        assertTrue(agreeOnNewestCard().contains("邀请你加入「"));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(1, FamilyModel.Instance().loadFamilyHomeInfo("1").blockingGet().getEnterStatus());
        leaveFamily("13900026103");
        leaveFamily("13900026102");
    }
}
