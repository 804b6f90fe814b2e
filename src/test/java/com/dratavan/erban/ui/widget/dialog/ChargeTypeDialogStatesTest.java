/*
 * Logs a user in and refreshes its info, opens the charge screen on its gold tab and chooses
 * Alipay there, which yields the pay sheet. The test then checks that the sheet is a
 * ChargeTypeDialog, that only the Alipay mark is selected, that the two marks differ in colour and
 * that the close button has an image.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.pay.ChargeScreens;
import com.dratavan.xchat_android_core.user.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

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
        Logins.runCallsInPlace();
    }

    /**
     * Clears the RxJava and RxAndroid plugin hooks after each test so none carry into the next.
     */
    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theChosenRouteIsMarkedInItsOwnColour() {
        Logins.codeLogin("13800001919");
        UserModel.get().updateCurrentUserInfo().blockingGet();

        ActivityController<ChargeActivity> controller = ChargeScreens.openGoldTab();
        Dialog sheet = ChargeScreens.chooseAlipay(ChargeScreens.chargePage(controller.get()));

        ImageView alipay = sheet.findViewById(R.id.iv_sel_zfb);
        ImageView wx = sheet.findViewById(R.id.iv_sel_wx);
        assertTrue(sheet instanceof ChargeTypeDialog && alipay.isSelected() && !wx.isSelected());
        assertNotEquals(colour(wx), colour(alipay));
        assertNotNull(((ImageView) sheet.findViewById(R.id.close)).getDrawable());
        sheet.dismiss();
        controller.pause().stop().destroy();
    }

    private static int colour(ImageView mark) {
        // getCurrent gives the drawable for the mark's present state, so a selected mark yields
        // its selected shape; its fill colour is read as an int, and a mark not drawn by a
        // GradientDrawable fails the cast.
        return ((GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}
