package com.dratavan.erban.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.pay.ChargeFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The pay sheet that the wallet's charge opens marks the chosen route: after a tap on Alipay its
 * mark is selected and drawn in another colour than WeChat's, and the sheet's close shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTypeDialogStatesTest {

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
    public void theChosenRouteIsMarkedInItsOwnColour() {
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode("13800001919", 13).blockingGet();
        AuthModel.get().smsCodeLogin("13800001919", ApiStubServer.smsCode("13800001919"), "", "").blockingGet();
        UserModel.get().updateCurrentUserInfo().blockingGet();

        Activity mine = Robolectric.setupActivity(Activity.class);
        ChargeActivity.start(mine, ChargeActivity.GOLD_POS);
        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Fragment page = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            page = fragment instanceof ChargeFragment ? fragment : page;
        }
        RecyclerView products = page.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) products.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        page.getView().findViewById(R.id.tv_charge).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_zfb).performClick();

        ImageView alipay = sheet.findViewById(R.id.iv_sel_zfb);
        ImageView wx = sheet.findViewById(R.id.iv_sel_wx);
        assertTrue(sheet instanceof ChargeTypeDialog && alipay.isSelected() && !wx.isSelected());
        assertNotEquals(colour(wx), colour(alipay));
        assertNotNull(((ImageView) sheet.findViewById(R.id.close)).getDrawable());
        sheet.dismiss();
        controller.pause().stop().destroy();
    }

    private static int colour(ImageView mark) {
        return ((GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}
