/*
 * Builds a two-page pager of red packet record lists, received first and sent second, with a tab
 * indicator above it. The indicator and pager are linked both ways: title taps call switchPage,
 * and the helper binding makes the indicator follow swipes.
 */
package com.dratavan.erban.avroom.redpacket.record;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

public class RecordRedpacketFragment extends BaseFragment {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    @Override
    public void onFindViews() {
        // initiate depends on these two views, so this lookup must run first.
        viewPager = mView.findViewById(R.id.viewpager);
        magicIndicator = mView.findViewById(R.id.view_indicator);
    }

    @Override
    public void initiate() {

        // The order here must match RecordRedpacketTitleAdapter's titles: index 0 is the received
        // list (true) and index 1 is the sent list (false).
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(RecordRedpacketListFragment.newInstance(true));
        fragments.add(RecordRedpacketListFragment.newInstance(false));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        RoomPagerAdapter pagerAdapter = new RoomPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is on, so the two titles share the navigator's width.
        commonNavigator.setAdjustMode(true);
        RecordRedpacketTitleAdapter adapter = new RecordRedpacketTitleAdapter();
        // A title tap moves the pager to the same index.
        adapter.setOnItemSelectListener(this::switchPage);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Takes the title index directly as the page index, relying on the matching order of titles
     * and fragments.
     */
    private void switchPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_record_redpacket;
    }
}
