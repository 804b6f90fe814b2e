/*
 * Shows gift income and expense records as two RadishGiftFragment pages behind a two-tab strip,
 * opened through the static startActivity helper. onCreate does all the setup after setting the
 * layout: it builds the fragments, pager, navigator and tab adapter, and tab taps move the pager
 * through selectPage. The go-to-top icon asks the visible fragment to scroll to its start.
 */
package com.dratavan.erban.bills.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.contract.BillsView;
import com.dratavan.erban.bills.fragment.RadishGiftFragment;
import com.dratavan.erban.bills.widget.BillTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;

public class SliveGiftRecordActivity extends BaseActivity {

    public static void startActivity(Context context) {
        final Intent intent = new Intent(context, SliveGiftRecordActivity.class);
        context.startActivity(intent);
    }

    private ImageView goToTopView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(true);
        setContentView(R.layout.activity_bill_gift_income_group);

        initTitleBar("米豆礼物收支");

        goToTopView = (ImageView) findViewById(R.id.iv_goto_top);
        goToTopView.setOnClickListener(view -> this.onGotoTopClick(view));

        viewPager = (ViewPager) findViewById(R.id.vp_bill_gift_income_group);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.mi_bill);

        // The first page is created with type 2 and the second with type 1. Their order must match
        // the tab labels in tabAdapter, where index 0 is income and index 1 is expense.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(RadishGiftFragment.newInstance((byte) 2));
        fragments.add(RadishGiftFragment.newInstance((byte) 1));

        BillTabAdapter tabAdapter = new BillTabAdapter("收入", "支出");
        viewPager.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), fragments));
        // No navigator selection listener is set, so unlike the gold record screen, switching tabs
        // logs no statistics and leaves the title bar unchanged.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        tabAdapter.setOnItemSelectListener(this::selectPage);
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    private void onGotoTopClick(View v) {
        refreshCurrentFragment();
    }

    private void selectPage(int index)  {
        viewPager.setCurrentItem(index);
    }

    /**
     * Finds the fragment at the pager's current index and calls scrollToTop on it through
     * BillsView; nothing is reloaded. Any exception, such as a failed cast to RoomPagerAdapter or
     * BillsView, is printed and ignored.
     */
    private void refreshCurrentFragment() {
        try {
            if (viewPager != null) {
                final int currentItem = viewPager.getCurrentItem();
                RoomPagerAdapter pagerAdapter = (RoomPagerAdapter) viewPager.getAdapter();
                if (pagerAdapter != null) {
                    BillsView viewPagerFragment = (BillsView) pagerAdapter.getItem(currentItem);
                    if (viewPagerFragment != null) {
                        viewPagerFragment.scrollToTop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
