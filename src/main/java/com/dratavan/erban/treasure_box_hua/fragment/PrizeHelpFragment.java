/*
 * Shows help content with two tabs, where the tab image views act as buttons and image1 switches
 * its picture for each tab. Each click listener resets both tab icons to normal, then marks its
 * own tab selected and shows the matching help picture. On start, the type from the arguments
 * picks a tab by simulating a click, so the same listener code handles both the first selection
 * and user taps.
 */
package com.dratavan.erban.treasure_box_hua.fragment;

import android.os.Bundle;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.TabBaseBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.fragment_jiaohua_prize_help)
public class PrizeHelpFragment extends BaseBindingFragment<TabBaseBinding> {

    public static PrizeHelpFragment newInstance(int isDiamondEgg) {
        Bundle bundle = new Bundle();
        bundle.putInt("isDiamondEgg", isDiamondEgg);
        PrizeHelpFragment fragment = new PrizeHelpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int eggType;

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        eggType = bundle.getInt("isDiamondEgg");
        // image2 is the first tab and shows the first help picture in image1.
        mBinding.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                mBinding.image1.setImageResource(R.drawable.bg_help_jiaohua1);
                mBinding.image2.setImageResource(R.drawable.ic_jiaohua_gift_help_tab1_selected);
            }
        });
        // image3 is the second tab and shows the second help picture in image1.
        mBinding.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                mBinding.image1.setImageResource(R.drawable.bg_help_jiaohua2);
                mBinding.image3.setImageResource(R.drawable.ic_jiaohua_gift_help_tab2_selected);
            }
        });
        // This must come after both listeners are set, because performClick runs them. A type
        // other than 1 or 2 selects no tab and leaves the layout's own images.
        selectTab(eggType);
    }

    private void selectTab(int position) {
        switch (position) {
            case 1 :
                mBinding.image2.performClick();
                break;
            case 2:
                mBinding.image3.performClick();
                break;
        }
    }

    /**
     * Both icons are reset before one is highlighted, so only one tab ever looks selected.
     */
    private void resetTabIcons() {
        mBinding.image2.setImageResource(R.drawable.ic_jiaohua_gift_help_tab1_normal);
        mBinding.image3.setImageResource(R.drawable.ic_jiaohua_gift_help_tab2_normal);
    }
}
