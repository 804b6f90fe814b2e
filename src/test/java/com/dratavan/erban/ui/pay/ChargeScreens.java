package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Test helper of the charge tests: the wallet's charge screen opened on its gold tab as the mine tab opens it, and the
 * pay sheet of a charge with Alipay chosen.
 */
public final class ChargeScreens {

    private ChargeScreens() {
    }

    /** Opens the charge screen on its gold tab as the mine tab does, and lets its answers arrive. */
    public static ActivityController<ChargeActivity> openGoldTab() {
        Activity mine = Robolectric.setupActivity(Activity.class);
        ChargeActivity.start(mine, ChargeActivity.GOLD_POS);
        ActivityController<ChargeActivity> controller = Robolectric.buildActivity(ChargeActivity.class,
                Shadows.shadowOf(mine).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return controller;
    }

    /** The screen's charge page (the last ChargeFragment among its pages). */
    public static Fragment chargePage(ChargeActivity screen) {
        Fragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof ChargeFragment ? fragment : page;
        }
        return page;
    }

    /** Picks the page's second product, taps charge and chooses Alipay in the pay sheet; returns the sheet. */
    public static Dialog chooseAlipay(Fragment page) {
        RecyclerView products = page.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) products.getAdapter();
        ScreenViews.layOut(products.getRootView());
        ScreenViews.tap(products.getChildAt(1));
        ScreenViews.tap(page.getView().findViewById(R.id.tv_charge));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ScreenViews.tap(sheet.findViewById(R.id.ll_zfb));
        return sheet;
    }
}
