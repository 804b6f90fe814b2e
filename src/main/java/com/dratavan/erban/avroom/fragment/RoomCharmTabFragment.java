/*
 * Two-page pager of charm rankings, day then week, each a RoomCharmRankFragment, with a tab
 * indicator above it. Picking a tab moves the pager through the indicator adapter's listener, and
 * MagicIndicatorHelper.bind keeps the indicator in step when the pager is swiped.
 */
package com.dratavan.erban.avroom.fragment;

import android.support.v4.app.Fragment;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.avroom.widget.RankingIndicatorAdapter;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.MagicIndicatorPagerBinding;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;

@ContentLayout(layoutId = R.layout.fragment_room_charm_list)
public class RoomCharmTabFragment extends BaseBindingFragment<MagicIndicatorPagerBinding> {

    public static RoomCharmTabFragment newInstance() {
        return new RoomCharmTabFragment();
    }

    @Override
    public void initiate() {
        // List order fixes the page index: 0 is the day ranking, 1 the week ranking.
        ArrayList<Fragment> list = new ArrayList<>(2);
        list.add(RoomCharmRankFragment.newInstance("day"));
        list.add(RoomCharmRankFragment.newInstance("week"));
        // The child fragment manager makes this fragment the owner of the pages, so they share its
        // lifecycle.
        mBinding.viewPager.setAdapter(new RoomPagerAdapter(getChildFragmentManager(), list));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        RankingIndicatorAdapter indicatorAdapter = new RankingIndicatorAdapter();
        // Tab taps are routed to setCurrentPage, which moves the pager to that index.
        indicatorAdapter.setListener(this::setCurrentPage);
        commonNavigator.setAdapter(indicatorAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.indicator, mBinding.viewPager);
    }

    private void setCurrentPage(int i) {
        mBinding.viewPager.setCurrentItem(i);
    }

}
