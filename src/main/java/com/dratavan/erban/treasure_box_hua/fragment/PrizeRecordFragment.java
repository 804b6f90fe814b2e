/*
 * Hosts two record lists in a ViewPager. One radio group chooses the type and another switches
 * between the pages titled by time and by value. setupPages creates the two child fragments and
 * the pager adapter only on its first call, and later calls only re-select the page that matches
 * the checked radio. Page swipes update selectedPage and check the matching radio.
 * setUserVisibleHint then uses selectedPage so that only the current child is told it is visible.
 */
package com.dratavan.erban.treasure_box_hua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.RadioBaseBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.common.FragmentTitlePagerAdapter;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;

@ContentLayout(layoutId = R.layout.fragment_jiaohua_prize_record)
public class PrizeRecordFragment extends BaseBindingFragment<RadioBaseBinding> {
    public static PrizeRecordFragment newInstance(int isDiamondEgg) {
        Bundle bundle = new Bundle();
        bundle.putInt("isDiamondEgg", isDiamondEgg);
        PrizeRecordFragment fragment = new PrizeRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int eggType;

    private ViewPager viewPager;
    /**
     * This stays null until the first setupPages call, and after that it always holds the same two
     * children.
     */
    private ArrayList<Fragment> fragments;
    /**
     * The index of the page shown in the pager. It starts at 0 and is updated only from
     * onPageSelected.
     */
    private int selectedPage;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initiate has built the children, so a null or empty list is
        // skipped.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // For example, if isVisibleToUser is true and selectedPage is 1, child 0 receives
                // false and child 1 receives true.
                fragment.setUserVisibleHint(isVisibleToUser && (i == selectedPage));
            }
        }
    }

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        eggType = bundle.getInt("isDiamondEgg");
        viewPager = mBinding.viewPager;

        mBinding.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_1:
                        // After the first call the children already exist, so the type chosen here
                        // only re-sets the current page and is not passed to any child.
                        setupPages(1);
                        break;
                    case R.id.rb_2:
                        setupPages(2);
                        break;
                    case R.id.rb_3:
                        setupPages(3);
                        break;
                }
            }
        });

        mBinding.radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_time:
                        // The time option maps to page 0 and the worth option to page 1, matching
                        // the titles given in setupPages.
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_worth:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        // Both listeners are set before this call. This first call creates the children with the
        // type from the arguments.
        setupPages(eggType);
    }

    private void setupPages(int type) {
        if (fragments == null) {
            fragments = new ArrayList<>();
            // Both pages are built with the same type, and only their titles tell them apart.
            fragments.add(PrizeRecordListFragment.newInstance(type));
            fragments.add(PrizeRecordListFragment.newInstance(type));
            String[] titles = new String[]{"按时间", "按价值"};
            FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Storing the index lets setUserVisibleHint pass visibility to the child the
                    // user is looking at.
                    selectedPage = i;
                    if (i == 0) {
                        mBinding.radio4.setChecked(true);
                    } else {
                        mBinding.radio5.setChecked(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // If radio4 is checked the pager goes to page 0, otherwise to page 1, so it also goes to
        // page 1 when neither radio is checked.
        if (mBinding.radio4.isChecked()) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }
}
