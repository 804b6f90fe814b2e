package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * The wallet ("我的账户", opened from the mine tab) shows the gold the account holds on the server;
 * a charge reaches the payment stand-in, which answers unpaid, and the gold stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void goldTabShowsTheBalance() {
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode("13800000781", 13).blockingGet();
        AuthModel.get().smsCodeLogin("13800000781", ApiStubServer.smsCode("13800000781"), "", "").blockingGet();
        ApiStubServer.addGold(AuthModel.get().getCurrentUid(), 1234);
        UserModel.get().updateCurrentUserInfo().blockingGet();

        Activity mine = Robolectric.setupActivity(Activity.class);
        ChargeActivity.start(mine, ChargeActivity.GOLD_POS);
        Intent started = Shadows.shadowOf(mine).getNextStartedActivity();
        ChargeActivity wallet = Robolectric.buildActivity(ChargeActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        TextView gold = wallet.findViewById(R.id.tv_gold);
        assertEquals("1,234.00", gold.getText().toString());
    }

    @Test
    public void chargeIsAnsweredUnpaidAndTheGoldStays() {
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode("13800001507", 13).blockingGet();
        AuthModel.get().smsCodeLogin("13800001507", ApiStubServer.smsCode("13800001507"), "", "").blockingGet();
        ApiStubServer.addGold(AuthModel.get().getCurrentUid(), 100);
        UserModel.get().updateCurrentUserInfo().blockingGet();

        Activity mine = Robolectric.setupActivity(Activity.class);
        ChargeActivity.start(mine, ChargeActivity.GOLD_POS);
        ChargeActivity wallet = Robolectric.buildActivity(ChargeActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Fragment page = null;
        for (Fragment fragment : wallet.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof ChargeFragment ? fragment : page;
        }
        RecyclerView products = page.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) products.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        page.getView().findViewById(R.id.tv_charge).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_zfb).performClick();
        sheet.findViewById(R.id.tv_charge).performClick();

        ShadowActivity.IntentForResult order = Shadows.shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals("alipay", order.intent.getStringExtra(PaymentActivity.KEY_CHANNEL));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, order.intent).setup().get();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(wallet).receiveResult(order.intent, Shadows.shadowOf(payment).getResultCode(),
                Shadows.shadowOf(payment).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(100, PayModel.get().getWalletInfo().blockingGet().getGoldNum(), 0.001);
        assertEquals("100.00", ((TextView) page.getView().findViewById(R.id.tv_gold)).getText().toString());
    }
}
