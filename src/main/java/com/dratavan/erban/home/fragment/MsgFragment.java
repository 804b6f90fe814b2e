/*
 * Message tab built on a data binding. The inflated view is bound once, the two arrow clicks are
 * routed to onClick, and initiate fills a pager with two pages under a text tab strip. Titles and
 * pages share list order: index 0 pairs the chat title with the recent sessions page, and index 1
 * pairs the notice title with the system account page. Strip taps move the pager through
 * onTabClick, and MagicIndicatorHelper ties the pager's scrolling back to the strip.
 */
package com.dratavan.erban.home.fragment;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.databinding.MagicIndicatorBinding;
import com.dratavan.erban.home.adapter.FragmentAdapter;
import com.dratavan.erban.home.adapter.TextNavigatorAdapter;
import com.dratavan.erban.ui.im.fragment.SystemAccountFragment;
import com.dratavan.erban.ui.im.friend.ActFriendList;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's message tab (fragment_msg): the recent chat sessions and the system notices
 * as pages under a title strip; the left arrow opens the contacts, the right one the interaction
 * messages.
 */
public class MsgFragment extends BaseFragment implements View.OnClickListener, TextNavigatorAdapter.OnTabClickListener {

    private MagicIndicatorBinding binding;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void onFindViews() {
        // All the other methods read binding, so this must run before onSetListener and initiate.
        binding = DataBindingUtil.bind(mView);
    }

    @Override
    public void onSetListener() {
        binding.setClickListener(this);
    }

    @Override
    public void initiate() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.main_tab_msg));
        titles.add(getString(R.string.msg_tab_notice));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecentContactsFragment());
        fragments.add(new SystemAccountFragment());

        TextNavigatorAdapter adapter = new TextNavigatorAdapter(mContext, titles, 0);
        adapter.setOnTabClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the two titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager ties both pages to this fragment's lifecycle.
        binding.viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
        MagicIndicatorHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    @Override
    public void onTabClick(int index) {
        binding.viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivLeft) {
            ActFriendList.start(mContext);
        } else if (v == binding.ivRight) {
            CommunityNoticeAct.start(mContext);
        }
    }
}
