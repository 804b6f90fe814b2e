/*
 * Builds a two-page tab screen. onCreateView inflates the layout and binds its views through
 * ButterKnife. initiate then creates two SquareDynamicFragment pages (ids 0 and 1) with matching
 * titles, puts them in a RoomPagerAdapter on the ViewPager and links the MagicIndicator through
 * PagerIndicatorHelper. Page changes send a statistics event, and tapping the scroll-top view
 * scrolls the visible page to its top and, when the parent is a FindTabFragment, resets its app
 * bar offset. initiate uses the bound views, so it depends on onCreateView having bound them;
 * onDestroyView unbinds them.
 */
package com.dratavan.erban.community.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.fragment.FindTabFragment;
import com.dratavan.erban.ui.indicator.PagerIndicatorHelper;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 广场fragment
 */
public class SquareFragment extends BaseFragment {


    /**
     * Filled by SquareFragment_ViewBinding from the inflated layout and set back to null on
     * unbind.
     */
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    TextView tvScrollTop;

    /**
     * Kept so onDestroyView can clear the bound view fields.
     */
    Unbinder unbinder;

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void initiate() {
        // Each id picks the tab title and is also passed to SquareDynamicFragment.newInstance, so
        // titles and fragments stay in the same order: id 0 gets the recommend title and any other
        // id the follow title.
        List<Integer> ids = new ArrayList<>();
        ids.add(0);
        ids.add(1);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (Integer id : ids) {
            if (id == 0) {
                titles.add(getResources().getString(R.string.dys_tab_recommend));
            } else {
                titles.add(getResources().getString(R.string.dys_tab_attent));
            }
            SquareDynamicFragment fragment = SquareDynamicFragment.newInstance(id);
            fragments.add(fragment);
        }

        RoomPagerAdapter adapter = new RoomPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is logged as the recommend tab and any other position as the follow
                // tab.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SQUARE_RECOMMEND_FOLLOW,"切换推荐和关注tab-区分-"+
                        (position==0?"推荐":"关注"));
            }
        });
        PagerIndicatorHelper.bind(getContext(), viewPager, magicIndicator, titles);

        tvScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The page index is also the index into fragments, which holds only
                    // SquareDynamicFragment instances, so the cast matches the page on screen.
                    int currentItem = viewPager.getCurrentItem();
                    ((SquareDynamicFragment) fragments.get(currentItem)).scrollToTop();
                    if (getParentFragment() instanceof FindTabFragment) {
                        ((FindTabFragment) getParentFragment()).resetAppBarOffset();
                    }
                } catch (Exception e) {
                    // Any exception is printed and the tap is otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws IllegalStateException from
        // SquareFragment_ViewBinding.unbind.
        unbinder.unbind();
    }

}
