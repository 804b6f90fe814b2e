/*
 * Hosts two tabs, exchanging for gold and withdrawing, each a fragment in a ViewPager kept in step
 * with a MagicIndicator tab bar. ButterKnife fills the title bar, indicator and pager fields
 * before init builds the tabs, navigator and pager adapter. Tab clicks move the pager, and every
 * pager callback is forwarded to the indicator so its highlight follows swipes; selecting a page
 * also logs a statistics event.
 */
package com.dratavan.erban.ui.withdraw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.TabNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.withdraw.fragment.ExchangeGoldFragment;
import com.dratavan.erban.ui.withdraw.fragment.WithDrawFragment;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.ArrayList;
import java.util.List;

public class ExchangeGoldWithDrawActivity extends BaseActivity {

    TitleBar titleBar;
    MagicIndicator miUserInfo;
    ViewPager vpFragments;
    ExchangeGoldFragment exchangeGoldFragment;
    WithDrawFragment withDrawFragment;
    List<TabInfo> tabInfos;
    private TabNavigatorAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold_withdraw);
        // Must run before init, which dereferences miUserInfo and vpFragments filled by this
        // binding.
        ButterKnife.bind(this);
        initTitleBar("");
        init();
    }

    public void init() {
        // The tab list is built once; its positions 0 and 1 must match the fragment order the
        // pager adapter below returns.
        if (tabInfos == null) {
            tabInfos = new ArrayList<>(2);
            tabInfos.add(new TabInfo(0, "兑换金币"));
            tabInfos.add(new TabInfo(1, "提现"));
        }

        exchangeGoldFragment = ExchangeGoldFragment.newInstance();
        withDrawFragment = WithDrawFragment.newInstance();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.8f);
        tabAdapter = new TabNavigatorAdapter(this, tabInfos, 15);           // 设置自动的文字缩放
        tabAdapter.setTextSize(18);
        tabAdapter.setMinScale(0.9f);
        tabAdapter.setOnTabClickListener(new TabNavigatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // A tab click only moves the pager; the indicator then catches up through the page
                // change listener.
                vpFragments.setCurrentItem(position);
            }
        });
        commonNavigator.setAdapter(tabAdapter);
        miUserInfo.setNavigator(commonNavigator);
        vpFragments.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                miUserInfo.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                miUserInfo.onPageSelected(position);
                // Selecting the withdraw page hides the soft keyboard.
                if (position == 1) {
                    hideIME();
                }

                switch (position) {
                    case 0:
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_EXCHANGE_TAB,
                                "我的_更多_提现/兑换_兑换金币tab");
                        break;
                    case 1:
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_CASH_TAB,
                                "我的_更多_提现/兑换_提现tab");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                miUserInfo.onPageScrollStateChanged(state);
            }
        });

        // With only two pages, a limit of 2 keeps both fragments attached, so switching tabs never
        // tears down either page.
        vpFragments.setOffscreenPageLimit(2);
        vpFragments.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the exchange fragment and any other position the withdraw
                // fragment; getCount fixes the pages at two, matching tabInfos.
                if (position == 0) {
                    return exchangeGoldFragment;
                }

                return withDrawFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        vpFragments.setCurrentItem(0);
    }
}
