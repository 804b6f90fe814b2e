package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * The wallet ("我的账户", opened from the mine tab) shows the gold the account holds on the server.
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
}
