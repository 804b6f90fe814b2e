/*
 * Shows prize records in two tabs, one TimePrizeRecordFragment and one WorthPrizeRecordFragment,
 * paged in a ViewPager under a segmented tab bar. A tab listener moves the pager, and a page
 * listener moves the tab, so both always show the same index. The window is sized from the Intent
 * extras set by start. The activity closes on chat-room events with code 2 or when the close
 * button is tapped.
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
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.erban.databinding.TabBaseBinding2;
import com.dratavan.erban.treasure_box.fragment.TimePrizeRecordFragment;
import com.dratavan.erban.treasure_box.fragment.WorthPrizeRecordFragment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(layoutId = R.layout.activity_box_prize_record)
public class BoxPrizeRecordActivity extends BaseBindingActivity<TabBaseBinding2> {

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, BoxPrizeRecordActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // The order of the fragments must match the order of mTitles. Tab positions are used
        // directly as page indices: 0 is the time list and 1 is the worth list.
        List<Fragment> fragments = new ArrayList<>();
        // These strings become each fragment's "type" argument, which it passes to its
        // PrizeRecordViewModel.
        fragments.add(TimePrizeRecordFragment.newInstance("time"));
        fragments.add(WorthPrizeRecordFragment.newInstance("worth"));
        // The same array labels the segmented tabs and the pager pages, so its length must equal
        // the fragment count.
        String[] mTitles = new String[]{"中奖时间", "奖品价值"};
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        // Height defaults to WRAP_CONTENT and width to MATCH_PARENT when the extras are missing.
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        mBinding.getRoot().setLayoutParams(layoutParams);
        mBinding.setClickListener(this);
        mBinding.segTab.setTabData(mTitles);
        // The pager adapter uses the child fragment manager of this activity to hold both
        // fragments.
        mBinding.viewPager.setAdapter(new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        mBinding.segTab.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // A tapped tab selects the page at the same index.
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swiped page selects the tab at the same index, which keeps the tab bar in step
                // with the pager.
                mBinding.segTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Closes the records window on each chat-room event whose code is 2, as the other box
        // windows do.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) BoxPrizeRecordActivity::isTargetEvent)
                .subscribe((Consumer<RoomEvent>) this::finishOnEvent);
    }

    private static boolean isTargetEvent(RoomEvent event) throws Exception {
        return event.getEvent() == 2;
    }

    private void finishOnEvent(RoomEvent roomEvent) throws Exception {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }
}
