package com.dratavan.erban.family.view.activity;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.SecretaryCards;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.model.TeamModel;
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
import static org.junit.Assert.assertTrue;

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

    private static long loginAs(String phone) throws InterruptedException {
        Logins.runCallsInPlace();
        long uid = Logins.passwordLogin(phone, Logins.PASSWORD);
        Logins.completeProfile("族" + phone.substring(9), UserInfo.GENDER_FEMALE, "1995-06-07");
        return uid;
    }

    /** The member leaves the family again (the family's member list stays as other tests expect it). */
    private static void leaveFamily(String phone) throws InterruptedException {
        loginAs(phone);
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet();
        FamilyModel.Instance().exitFamily().blockingGet();
    }

    @Test
    public void anInvitationAndAGroupJoinRequestReachTheirAccountsAndAreAgreedTo() throws InterruptedException {
        long invitee = loginAs("13900026103");
        loginAs("13900026102");
        FamilyModel.Instance().applyJoinFamily("1", null).blockingGet();
        long patriarch = Logins.smsLogin("13700000001"); // the patriarch
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(patriarch), "", "验证群", true, "").blockingGet().getData();
        FamilyModel.Instance().inviteIntoFamily(String.valueOf(invitee)).blockingGet();

        loginAs("13900026102");
        FamilyModel.Instance().joinFamilyGroup(tid, "我也来").blockingGet(); // kept: the group asks verification
        Logins.smsLogin("13700000001");
        assertEquals("族02申请加入「验证群」：我也来", SecretaryCards.agreeOnNewestCard(R.id.btn_agree));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(2, TeamModel.get().getTeamInfo(tid).blockingGet().getMemberCount());

        loginAs("13900026103");
        assertTrue(SecretaryCards.agreeOnNewestCard(R.id.btn_agree).contains("邀请你加入「"));
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(1, FamilyModel.Instance().loadFamilyHomeInfo("1").blockingGet().getEnterStatus());
        leaveFamily("13900026103");
        leaveFamily("13900026102");
    }
}
