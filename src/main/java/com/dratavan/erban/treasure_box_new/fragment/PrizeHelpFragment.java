/*
 * Shows a help page with two tabs, top and bottom, and each one swaps the large left image for its
 * own gold help picture. A tab click first resets both tab icons to their normal drawables and
 * then marks the clicked one selected, so only one tab looks selected at a time. initiate
 * registers both listeners before selectTab simulates a click, which picks the starting tab from
 * the egg type in the arguments.
 */
package com.dratavan.erban.treasure_box_new.fragment;

import android.os.Bundle;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ImageGroupBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.fragment_box_prize_help)
public class PrizeHelpFragment extends BaseBindingFragment<ImageGroupBinding> {
    public static PrizeHelpFragment newInstance(int isDiamondEgg) {
        Bundle args = new Bundle();
        args.putInt("isDiamondEgg", isDiamondEgg);
        PrizeHelpFragment fragment = new PrizeHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int eggType;

    @Override
    public void initiate() {
        eggType = getArguments().getInt("isDiamondEgg");
        mBinding.imageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabImages();
                mBinding.imageLeft.setImageResource(R.drawable.bg_help_gold1);
                mBinding.imageTop.setImageResource(R.drawable.ic_super_gold_gift_help_tab1_selected);
            }
        });
        mBinding.imageBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabImages();
                mBinding.imageLeft.setImageResource(R.drawable.bg_help_gold2);
                mBinding.imageBottom.setImageResource(R.drawable.ic_super_gold_gift_help_tab2_selected);
            }
        });
        // Must come after the listeners are set, since performClick only runs a listener that is
        // already registered.
        selectTab(eggType);
    }

    private void selectTab(int eggType) {
        // Type 1 selects the top tab and type 2 the bottom one. Any other value selects neither,
        // so the layout's initial images stay.
        switch (eggType) {
            case 1:
                mBinding.imageTop.performClick();
                break;
            case 2:
                mBinding.imageBottom.performClick();
                break;
        }
    }

    private void resetTabImages() {
        mBinding.imageTop.setImageResource(R.drawable.ic_super_gold_gift_help_tab1_normal);
        mBinding.imageBottom.setImageResource(R.drawable.ic_super_gold_gift_help_tab2_normal);
    }
}
