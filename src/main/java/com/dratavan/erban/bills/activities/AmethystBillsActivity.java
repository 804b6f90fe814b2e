/*
 * Shows two bill pages, an income list and a second bill list, in a ViewPager with a tab indicator
 * bound to it. Tab taps move the pager through setCurrentPage. The go-to-top button asks whichever
 * page is showing to scroll to its top, which relies on each page fragment implementing BillsView.
 */
package com.dratavan.erban.bills.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.contract.BillsView;
import com.dratavan.erban.bills.fragment.AmethystBillFragment;
import com.dratavan.erban.bills.fragment.AmethystIncomeFragment;
import com.dratavan.erban.bills.widget.BillTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 紫水晶记录
 */
public class AmethystBillsActivity extends BaseActivity implements CommonNavigator.NavigatorSelectedListener {

    private ViewPager viewPager;

    /**
     * Contexts that are not activities get FLAG_ACTIVITY_NEW_TASK, which Android requires when an
     * activity is started from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AmethystBillsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(true);
        setContentView(R.layout.activity_bill_gift_income_group);
        initTitleBar("紫水晶记录");
        findViewById(R.id.iv_goto_top).setOnClickListener(this::onGotoTopClick);
        viewPager = findViewById(R.id.vp_bill_gift_income_group);
        MagicIndicator magicIndicator = findViewById(R.id.mi_bill);
        // The fragment order sets the page indexes: 0 is income and 1 is the other list, matching
        // the order of the tab titles given to BillTabAdapter below.
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(AmethystIncomeFragment.newInstance());
        fragments.add(AmethystBillFragment.newInstance());
        RoomPagerAdapter billGiftPagerAdapter = new RoomPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(billGiftPagerAdapter);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setmNavigatorSelectedListener(this);
        BillTabAdapter commonNavigatorAdapter = new BillTabAdapter("收入", "支出");
        commonNavigatorAdapter.setOnItemSelectListener(this::setCurrentPage);
        navigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // bind links the indicator to viewPager, while taps reach the pager separately through
        // setCurrentPage.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // Only the income-tab event is logged here, for the page shown at start.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_YUEDOU_RECORD_INCOME_TAB, "我的_更多_紫水晶记录_收入tab");
    }

    private void onGotoTopClick(View view) {
        refreshCurrentPage();
    }

    private void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Left empty; page changes go through the tab adapter's item-select listener instead.
     */
    @Override
    public void navigatorSelected(int index) {

    }

    /**
     * Assumes the adapter is a RoomPagerAdapter and that each page implements BillsView. A failed
     * cast is caught and printed, and the button then does nothing.
     */
    private void refreshCurrentPage() {
        try {
            if (viewPager == null) {
                return;
            }
            int currentItem = viewPager.getCurrentItem();
            RoomPagerAdapter adapter = (RoomPagerAdapter) viewPager.getAdapter();
            if (adapter == null) {
                return;
            }
            BillsView billsView = (BillsView) adapter.getItem(currentItem);
            if (billsView != null) {
                billsView.scrollToTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
