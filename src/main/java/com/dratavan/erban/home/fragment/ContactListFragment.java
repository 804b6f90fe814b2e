/*
 * Contact screen with three swipeable tabs: friends, followed users and fans. Each tab is paired
 * with its fragment by list position, so the title list and the fragment list must keep the same
 * order. Tab clicks and pager swipes are kept in step through the indicator and onTabClick.
 */
package com.dratavan.erban.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.adapter.FragmentAdapter;
import com.dratavan.erban.home.adapter.TextNavigatorAdapter;
import com.dratavan.erban.ui.im.friend.FriendListFragment;
import com.dratavan.erban.ui.relation.FansListFragment;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment implements TextNavigatorAdapter.OnTabClickListener {

    private MagicIndicator indicator;
    private ViewPager viewPager;

    public static Fragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // Uses getView(), so this must run after the root view is created.
        indicator = getView().findViewById(R.id.indicator);
        viewPager = getView().findViewById(R.id.viewpager);
    }

    @Override
    public void initiate() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.friend));
        titles.add(getString(R.string.attention));
        titles.add(getString(R.string.fan));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FriendListFragment());
        // Type 0 makes AttentionFragment open a profile on row tap rather than a chat.
        fragments.add(AttentionFragment.newInstance(0));
        fragments.add(FansListFragment.createWithPageType(100));

        TextNavigatorAdapter adapter = new TextNavigatorAdapter(mContext, titles, 0);
        adapter.setOnTabClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three titles across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
        // A limit of 3 is at least the page count, so all three tab fragments stay alive while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    @Override
    public void onTabClick(int index) {
        // The tab index matches the fragment order built in initiate.
        viewPager.setCurrentItem(index);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_contact_list;
    }
}
