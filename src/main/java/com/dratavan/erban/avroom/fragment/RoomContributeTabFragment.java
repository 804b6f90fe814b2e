/*
 * Two-page pager of contribution rankings, day then week, each a RoomContributeRankFragment, with
 * a tab indicator above it. The views are found by id in onFindViews, and initiate builds the
 * pages and wires the indicator. Picking a tab moves the pager through the indicator adapter's
 * listener, and MagicIndicatorHelper.bind keeps the indicator in step with swipes.
 */
package com.dratavan.erban.avroom.fragment;

import android.support.v4.app.Fragment;

import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.avroom.widget.RankingIndicatorAdapter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.ArrayList;

public class RoomContributeTabFragment extends BaseMvpFragment implements MvpView {
    private MagicIndicator indicator;
    private FixedTouchViewPager viewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_contribute;
    }

    @Override
    public void onFindViews() {
        // initiate uses both views, so they must be found before it runs.
        indicator = mView.findViewById(R.id.view_indicator);
        viewPager = mView.findViewById(R.id.vp_contribute_rankings);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // List order fixes the page index: 0 is the day ranking, 1 the week ranking.
        ArrayList<Fragment> list = new ArrayList<>(2);
        list.add(RoomContributeRankFragment.newInstance("day"));
        list.add(RoomContributeRankFragment.newInstance("week"));
        // The child fragment manager ties the ranking pages to this fragment's lifecycle.
        viewPager.setAdapter(new RoomPagerAdapter(getChildFragmentManager(), list));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs evenly across the full width.
        commonNavigator.setAdjustMode(true);
        RankingIndicatorAdapter indicatorAdapter = new RankingIndicatorAdapter();
        // Tab taps are routed to setCurrentPage, which moves the pager to that index.
        indicatorAdapter.setListener(this::setCurrentPage);
        commonNavigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    private void setCurrentPage(int i) {
        viewPager.setCurrentItem(i);
    }
}
