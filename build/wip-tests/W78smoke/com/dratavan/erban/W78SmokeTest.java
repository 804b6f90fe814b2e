package com.dratavan.erban;

import android.app.Activity;
import android.content.Intent;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class W78SmokeTest {
    @org.junit.BeforeClass
    public static void api() {
        ApiStubServer.start();
    }

    @Test
    public void smoke() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode("13800000799", 13).blockingGet();
        AuthModel.get().smsCodeLogin("13800000799", ApiStubServer.smsCode("13800000799"), "", "").blockingGet();
        UserModel.get().updateCurrentUserInfo().blockingGet();
        String[] names = {
            "ui.wallet.WalletActivity", "ui.wallet.WalletGoldActivity", "ui.wallet.JewelActivity", "ui.wallet.RedBagActivity", "ui.wallet.sendgold.SendGoldActivity",
            "ui.withdraw.WithdrawActivity", "ui.withdraw.ExchangeGoldWithDrawActivity", "ui.withdraw.bankcard.BindWithdrawBankCardActivity",
            "bills.activities.TotalBillsActivity", "bills.activities.BillGiftExpendActivity", "bills.activities.BillGiftInComeActivity", "bills.activities.BillGiftIncomeGroupActivity",
            "bills.activities.RedBagBillsActivity", "bills.activities.WithdrawBillsActivity", "bank_card.activity.BankCardListActivity", "bank_card.activity.AddBankCardAgreementActivity",
            "decoration.view.MyDecorationActivity", "decoration.view.DecorationStoreActivity", "ui.pay.CDKEYChargeActivity", "ui.pay.ChargeActivity2", "ui.pay.ChargeActivity",
            "ui.user.AboutActivity", "ui.setting.SettingActivity", "ui.setting.NoticeSettingActivity", "ui.setting.PrivacySettingActivity", "ui.setting.VerifyPhoneActivity",
            "ui.setting.ModifyPwdActivity", "ui.user.UserInfoModifyActivity", "ui.relation.AttentionAndFansListActivity", "ui.relation.FansListActivity", "ui.patriarch.PatriarchModeActivity",
            "audio.MyVoiceActivity", "audio.RecordingVoiceActivity", "audio.VoiceMatchActivity",
            "family.view.activity.FamilyPlazaActivity", "family.view.activity.FamilyListActivity", "family.view.activity.FamilySearchActivity", "family.view.activity.FamilyHomeActivity",
            "family.view.activity.FamilyMemberListActivity", "family.view.activity.FamilyCurrencyActivity", "family.view.activity.FamilyInfoActivity", "family.view.activity.FamilyManageActivity",
            "family.view.activity.FamilyGameListActivity", "family.view.activity.FamilyMemberSearchActivity", "family.view.activity.FamilyMemberCurrencyActivity",
        };
        names = new String[]{"family.view.activity.FamilyHomeActivity"};
        for (int pass = 0; pass < 2; pass++) {
        if (pass == 1) {
            com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().applyJoinFamily("1", "").blockingGet();
            System.out.println("SMOKE joined: " + com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().syncMyFamilyFromServer().blockingGet());
            names = new String[]{"family.view.activity.FamilyHomeActivity", "family.view.activity.FamilyCurrencyActivity", "family.view.activity.FamilyMemberListActivity", "family.view.activity.FamilyMemberCurrencyActivity"};
        }
        for (String name : names) {
            try {
                Class<? extends Activity> cls = Class.forName("com.dratavan.erban." + name).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
                intent.putExtra("familyId", "1");
                intent.putExtra("userId", AuthModel.get().getCurrentUid());
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                ShadowLooper.idleMainLooper();
                System.out.println("SMOKE OK " + name + (a.isFinishing() ? " (finishing)" : ""));
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                StringBuilder where = new StringBuilder();
                int n = 0;
                for (StackTraceElement e : root.getStackTrace()) { if (n++ < 12) where.append("\n      ").append(e); }
                System.out.println("SMOKE FAIL " + name + ": " + root + where);
            }
        }
        }
    }
}
