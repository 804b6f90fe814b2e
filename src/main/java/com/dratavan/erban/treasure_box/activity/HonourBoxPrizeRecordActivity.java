/*
 * Shows prize records in two pages of a ViewPager under a segment tab bar, inside a window sized
 * from the height and width that start puts in the intent. The pages are fragments created with
 * "time" and "worth", and each is paired by index with a title. The tab listener moves the pager,
 * and the page listener moves the tab, so a swipe and a tab tap leave both on the same index. The
 * close button or a chat room event with code 2 finishes it.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.SegmentPagerBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.treasure_box.fragment.TimePrizeRecordFragment;
import com.dratavan.erban.treasure_box.fragment.WorthPrizeRecordFragment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣耀宝箱-中奖纪录Activity
 */
@ContentLayout(layoutId = R.layout.activity_honour_box_prize_record)
public class HonourBoxPrizeRecordActivity extends BaseBindingActivity<SegmentPagerBinding> {

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, HonourBoxPrizeRecordActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Order matters: index 0 is the time fragment and index 1 the worth fragment, matching
        // mTitles and the tab positions.
        List<Fragment> list = new ArrayList<>();
        list.add(TimePrizeRecordFragment.newInstance("time"));
        list.add(WorthPrizeRecordFragment.newInstance("worth"));
        //设置 ViewPager 对应的 TabLayout 的标题数组
        final String[] mTitles = {"中奖时间", "奖品价值"};

        ViewGroup.LayoutParams params = mBinding.getRoot().getLayoutParams();
        // Without extras the height wraps content and the width fills the parent.
        params.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        mBinding.getRoot().setLayoutParams(params);
        mBinding.setClickListener(this);
        // The tab count comes from mTitles, so adding a page needs both a fragment in list and a
        // title here.
        mBinding.tabLayout.setTabData(mTitles);
        mBinding.viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(), list, mTitles));
        // A tab tap moves the pager to the same index. Reselecting the current tab does nothing.
        mBinding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Keeps the tab in step when the user swipes, since setCurrentItem only covers taps.
        // Scroll callbacks are not needed.
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mBinding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tied to the activity lifecycle. Only room event code 2 closes the screen.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> roomEvent.getEvent() == 2)
                .subscribe(roomEvent -> finish());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }
}
