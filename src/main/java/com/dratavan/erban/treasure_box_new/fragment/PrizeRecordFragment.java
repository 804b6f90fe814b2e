/*
 * Hosts two HitballRecordFragment pages in a ViewPager, titled by time and by worth, and keeps
 * them in step with two radio groups. radioGroup2 moves the pager, and the pager's listener checks
 * radioButton4 for page 0 or radioButton5 otherwise. radioGroup1 calls showPage with 1, 2 or 3.
 * showPage builds the pages and adapter only on its first call, then picks page 0 or 1 from which
 * button is checked. currentPage tracks the selected page, so setUserVisibleHint marks only that
 * child as visible.
 */
package com.dratavan.erban.treasure_box_new.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.BaseRadioTabBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;

@ContentLayout(layoutId = R.layout.fragment_box_prize_record)
public class PrizeRecordFragment extends BaseBindingFragment<BaseRadioTabBinding> {
    public static PrizeRecordFragment newInstance(int isDiamondEgg) {
        Bundle args = new Bundle();
        args.putInt("isDiamondEgg", isDiamondEgg);
        PrizeRecordFragment fragment = new PrizeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int eggType;
    /**
     * Stays 0 until the pager reports a selection, so page 0 counts as current at first.
     */
    private int currentPage;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guard covers hints that arrive before showPage builds the list. For example,
        // becoming visible with currentPage 1 gives page 0 false and page 1 true, and becoming
        // hidden gives both false.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setUserVisibleHint(isVisibleToUser && i == currentPage);
            }
        }
    }

    @Override
    public void initiate() {
        eggType = getArguments().getInt("isDiamondEgg");
        viewPager = mBinding.viewPager;
        mBinding.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        showPage(1);
                        break;
                    case R.id.rb_2:
                        showPage(2);
                        break;
                    case R.id.rb_3:
                        showPage(3);
                        break;
                    default:
                        break;
                }
            }
        });
        mBinding.radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_time: {
                        viewPager.setCurrentItem(0);
                        break;
                    }
                    case R.id.rb_worth: {
                        viewPager.setCurrentItem(1);
                        break;
                    }
                }
            }
        });
        // The first call builds the pages, passing the arguments' egg type to both children.
        showPage(eggType);
    }

    private void showPage(int eggType) {
        // The pages are built only once. Later calls from radioGroup1, with whatever number, reuse
        // them and do not pass the new type on.
        if (fragments == null) {
            fragments = new ArrayList<>();
            // Both pages get the same egg type, and only their titles tell them apart.
            fragments.add(HitballRecordFragment.newInstance(eggType));
            fragments.add(HitballRecordFragment.newInstance(eggType));
            String[] titles = {"按时间", "按价值"};
            viewPager.setAdapter(new FragmentTitlePagerAdapter(getChildFragmentManager(), fragments, titles));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Saved so that setUserVisibleHint knows which child is showing.
                    currentPage = position;
                    if (position == 0) {
                        mBinding.radioButton4.setChecked(true);
                    } else {
                        mBinding.radioButton5.setChecked(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // The page follows the checked button. If radioButton4 is unchecked, page 1 is chosen,
        // even when neither button is checked.
        if (mBinding.radioButton4.isChecked()) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }
}
