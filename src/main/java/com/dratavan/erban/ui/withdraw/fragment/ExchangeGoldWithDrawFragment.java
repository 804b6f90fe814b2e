/*
 * Hosts the exchange and withdraw screens as two pages of a ViewPager, with exchange at index 0
 * and withdraw at index 1. initiate calls setupPager, which creates both child fragments, the
 * adapter and the tab click handlers. Tapping a tab label and swiping both end in updateTabs,
 * which styles the two labels, and each page selection logs a statistics event for that tab.
 */
package com.dratavan.erban.ui.withdraw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

/**
 * <p> 兑换和提现. </p>
 * description：兑换和提现
 */
public class ExchangeGoldWithDrawFragment extends BaseFragment {

    ViewPager vpFragments;
    TextView tvExchange;
    TextView tvWithdraw;

    /**
     * Created in setupPager and returned by the adapter's getItem for its index.
     */
    ExchangeGoldFragment exchangeFragment;
    WithDrawFragment withDrawFragment;
    Unbinder unbinder;

    public static ExchangeGoldWithDrawFragment newInstance() {
        return new ExchangeGoldWithDrawFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_exchange_gold_withdraw;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Index 0 highlights the exchange label; any other value highlights withdraw and greys out
     * exchange.
     */
    private void updateTabs(int active) {
        if (active == 0) {
            tvWithdraw.setBackground(null);
            tvExchange.setBackgroundResource(R.drawable.shape_ffffff_16);
            tvExchange.setTextColor(mContext.getResources().getColor(R.color.appColor));
            tvWithdraw.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
        } else {
            tvExchange.setBackground(null);
            tvWithdraw.setBackgroundResource(R.drawable.shape_ffffff_16);
            tvExchange.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
            tvWithdraw.setTextColor(mContext.getResources().getColor(R.color.appColor));
        }
    }

    /**
     * 初始化ViewPager
     */
    public void setupPager() {
        exchangeFragment = ExchangeGoldFragment.newInstance();
        withDrawFragment = WithDrawFragment.newInstance();

        vpFragments.addOnPageChangeListener(pageChangeListener);
        // With only two pages, a limit of 2 keeps both alive, so the exchange input and wallet
        // state survive a switch to withdraw.
        vpFragments.setOffscreenPageLimit(2);
        vpFragments.setAdapter(new FragmentPagerAdapter(
                getChildFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                if (index == 0) {
                    return exchangeFragment;
                }
                return withDrawFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The pager is already on page 0, so this selects nothing new and no page event is sent;
        // the tabs are therefore styled directly below.
        vpFragments.setCurrentItem(0);
        updateTabs(0);
        tvWithdraw.setOnClickListener(v -> showWithdrawTab(v));
        tvExchange.setOnClickListener(v -> showExchangeTab(v));
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page change from a swipe or tab tap ends here, which keeps the labels in step
            // with the visible page.
            updateTabs(position);
            switch (position) {
                case 0:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_EXCHANGE_TAB, "我的_更多_提现/兑换_兑换金币tab");
                    break;
                case 1:
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_CASH_TAB, "我的_更多_提现/兑换_提现tab");
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void showWithdrawTab(View v) {
        // The labels are styled at once; setCurrentItem then fires onPageSelected, which styles
        // them again and logs the event.
        updateTabs(1);
        vpFragments.setCurrentItem(1);
    }

    private void showExchangeTab(View v) {
        updateTabs(0);
        vpFragments.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed along with the view, so later page events can't reach the
        // released tab views.
        vpFragments.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void initiate() {
        setupPager();
    }
}
