/*
 * Shows the black diamond record screen as two fixed tabs, income and bills, in a ViewPager. The
 * static start helper launches it from any Context. onCreate sets the title and a help image
 * action, builds both fragments, binds the tab indicator to the pager, opens on the first tab and
 * logs that tab's statistics event once. Tab taps go through setCurrentPage, and the scroll-to-top
 * button asks the current fragment, as a BillsView, to scroll to its top. Tab selection callbacks
 * do nothing else.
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
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.fragment.BlackDiamondBillFragment;
import com.dratavan.erban.bills.fragment.BlackDiamondIncomeFragment;
import com.dratavan.erban.bills.contract.BillsView;
import com.dratavan.erban.bills.widget.BillTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.ArrayList;

/**
 * 黑钻记录
 */
public class BlackDiamondBillsActivity extends BaseActivity implements CommonNavigator.NavigatorSelectedListener {
    /**
     * The pager is used by both setCurrentPage and scrollToCurrentPageTop. scrollToCurrentPageTop
     * returns early while the pager is null.
     */
    private ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, BlackDiamondBillsActivity.class);
        // a non-Activity context needs a new task to start an Activity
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
        initTitleBar("黑钻记录");
        // The help image action is added only when the base title-bar setup produced a title bar.
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_record_black_diamond_help) {
                @Override
                public void performAction(View view) {
                }
            });
        }

        findViewById(R.id.iv_goto_top).setOnClickListener(this::onGotoTopClick);
        viewPager = findViewById(R.id.vp_bill_gift_income_group);
        MagicIndicator magicIndicator = findViewById(R.id.mi_bill);

        ArrayList<Fragment> fragments = new ArrayList<>(2);

        // Tab 0 ("收入") shows BlackDiamondIncomeFragment and tab 1 ("支出") shows
        // BlackDiamondBillFragment.
        fragments.add(BlackDiamondIncomeFragment.newInstance());
        fragments.add(BlackDiamondBillFragment.newInstance());
        // Tab positions index this list, so tab 0 and tab 1 reach the income and bill fragments
        // respectively.
        RoomPagerAdapter adapter = new RoomPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setmNavigatorSelectedListener(BlackDiamondBillsActivity.this);

        BillTabAdapter commonNavigatorAdapter = new BillTabAdapter("收入", "支出");
        // A tab tap moves the ViewPager, and the binding below then keeps the indicator in step
        // with swipes.
        commonNavigatorAdapter.setOnItemSelectListener(this::setCurrentPage);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // The screen opens on the income tab, which matches the income-tab event logged next.
        viewPager.setCurrentItem(0);

        // Logged once per creation. Later tab switches log nothing, because navigatorSelected is
        // empty.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_YUEDOU_RECORD_INCOME_TAB, "我的_更多_紫水晶记录_收入tab");
    }

    private void onGotoTopClick(View view) {
        scrollToCurrentPageTop();
    }

    private void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 滚动到零
     */
    private void scrollToCurrentPageTop() {
        try {
            if (viewPager == null) return;
            int currentPage = viewPager.getCurrentItem();
            RoomPagerAdapter adapter = (RoomPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                // Both fragments are cast to BillsView, and any failure is caught and printed
                // rather than propagated.
                BillsView fragment = (BillsView) adapter.getItem(currentPage);
                if (fragment != null)
                    fragment.scrollToTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigatorSelected(int idx) {
    }
}
