package com.dratavan.erban.module_hall.im;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.SecretaryCards;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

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

    private static long loginAs(String phone) throws InterruptedException {
        Logins.runCallsInPlace();
        long uid = Logins.passwordLogin(phone, Logins.PASSWORD);
        Logins.completeProfile("厅" + phone.substring(9), UserInfo.GENDER_FEMALE, "1995-06-07");
        return uid;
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

    @Test
    public void aLeaveRequestAndAnInvitationReachTheirAccountsAndAreAgreedTo() throws InterruptedException {
        long owner = loginAs("13900026001");
        assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("5555").blockingGet());
        long member = loginAs("13900026002");
        assertEquals("加入厅成功", SecretCodeModel.get().joinByCode("5555").blockingGet());
        HallModel.get().quit(member).blockingGet(); // 退厅申请, while the owner is not on the device
        long invitee = loginAs("13900026003");

        loginAs("13900026001");
        assertEquals("邀请成功", HallModel.get().inviteMember(invitee).blockingGet());
        assertEquals("厅02申请退出「彩虹厅」", SecretaryCards.agreeOnNewestCard(R.id.stv_agree));
        assertEquals(owner + ":1", members());

        loginAs("13900026003");
        assertEquals("厅01邀请你加入「彩虹厅」", SecretaryCards.agreeOnNewestCard(R.id.stv_agree));
        assertEquals(owner + ":1 " + invitee + ":3", members());
    }
}
