/*
 * Hosts the two message lists of the chat hall's my-messages screen as pager pages, received first
 * and sent second, under a segmented tab bar. initiate fills the fragment list in the same order
 * as tabTitles and gives it to a pager adapter on the child fragment manager. It then links the
 * pager and tab bar both ways: swiping selects the tab, and tapping a tab moves the pager.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.PublicChatHallBinding2;
import com.dratavan.erban.public_chat_hall.adapter.FragmentListPagerAdapter;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公聊大厅 --- 我的消息界面
 * 包含二级标签页
 * 1. @我的
 * 2. 我发出的
 */
@ContentLayout(layoutId = R.layout.fragment_public_chat_hall_my_mesage)
public class PublicChatHallMyMessageFragment extends BaseBindingFragment<PublicChatHallBinding2> {

	//切换标签
	private final String[] tabTitles = {"@我的", "我发出的"};
	private int currentTab = 0;

	//切换fragment
	private FragmentListPagerAdapter pagerAdapter;
	/**
	 * Its order must match tabTitles, since pager position and tab index are used interchangeably.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	public static PublicChatHallMyMessageFragment newInstance() {
		return new PublicChatHallMyMessageFragment();
	}

	@Override
	public void initiate() {
		fragments.add(PublicChatHallMessageFragment.newInstance());
		fragments.add(PublicChatHallMessageFragment.newSentInstance());
		// Uses the child fragment manager so the two pages are nested under this fragment.
		pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
		pagerAdapter.setFragments(fragments);
		mBinding.viewPager.setAdapter(pagerAdapter);
		mBinding.segmentTabLayout.setTabData(tabTitles);
		mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mBinding.segmentTabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mBinding.segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mBinding.viewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
	}

}
