/*
 * Hosts a two-page ranking pager with a title indicator kept in step with it, and swaps the header
 * background according to the selected page. initiate builds both: tapping a title moves the pager
 * through selectPage, and swiping the pager moves the indicator through MagicIndicatorHelper.bind.
 * Refresh requests that reach this fragment through ProfileOpenListener are passed on to whatever
 * listener the host sets.
 */
package com.dratavan.erban.avroom.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.RankTitleAdapter;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.RoomRankBinding2;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间排行榜列表
 */
@ContentLayout(layoutId = R.layout.fragment_room_rank_list)
public class RoomRankListFragment extends BaseBindingFragment<RoomRankBinding2> implements View.OnClickListener, ProfileOpenListener {


    /**
     * May stay null, in which case refresh does nothing.
     */
    private ProfileOpenListener listener;
    private RankDismissListener callback;

    public static RoomRankListFragment newInstance() {
        return new RoomRankListFragment();
    }


    @Override
    public void initiate() {
        mBinding.setClickListener(this);
        // The list order fixes the page positions, with the contribution tab at 0 and the charm
        // tab at 1; the title adapter's indices and onPageSelected depend on it.
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new RoomContributeTabFragment());
        fragments.add(RoomCharmTabFragment.newInstance());
        mBinding.viewPager.setAdapter(new RoomPagerAdapter(getChildFragmentManager(), fragments));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        RankTitleAdapter adapter = new RankTitleAdapter();
        adapter.setOnTitleClickListener(this::selectPage);
        commonNavigator.setAdapter(adapter);
        mBinding.rankIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.rankIndicator, mBinding.viewPager);
        mBinding.viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only position 0 gets the top1 background, and every other page uses the plain
                // one. This runs only when the page changes, so the initial background comes from
                // the layout.
                if (position == 0) {
                    mBinding.topImage.setBackgroundResource(R.drawable.bg_room_rank_top1);
                } else {
                    mBinding.topImage.setBackgroundResource(R.drawable.bg_room_rank_top);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void selectPage(int i) {
        mBinding.viewPager.setCurrentItem(i);
    }


    /**
     * Forwards the request to the host's listener rather than handling it here.
     */
    @Override
    public void refresh() {
        if (listener != null)
            listener.refresh();
    }

    public void setListener(ProfileOpenListener listener) {
        this.listener = listener;
    }

    public void setCallback(RankDismissListener callback) {
        this.callback = callback;
    }
}
