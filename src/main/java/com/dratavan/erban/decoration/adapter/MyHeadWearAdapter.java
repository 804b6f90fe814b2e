/*
 * Binds rows of the user's head wear: it highlights the row at selectedPosition, loads the picture
 * through NobleUtil, sets the name, and shows a label chosen by label type. Changing the selection
 * rebinds every row rather than only the old and new ones.
 */
package com.dratavan.erban.decoration.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.HeadWearItemBinding;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;

/**
 * @Description 我的头饰商店的适配器
 */
public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

    /**
     * Starts at 0, so the first row is highlighted until a selection is made.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh clears the old highlight without tracking which row had it, at the cost
        // of rebinding every visible row.
        notifyDataSetChanged();
    }

    public MyHeadWearAdapter(int layoutResId, int brrId) {
        super(layoutResId, brrId);
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);

        HeadWearItemBinding binding = (HeadWearItemBinding) helper.getBinding();
        binding.clContainer.setSelected(selectedPosition == helper.getAdapterPosition());
        NobleUtil.loadHeadWearsV2(item.getPic(), binding.ivHeadWear);

        boolean isSelect = selectedPosition == helper.getAdapterPosition();
        binding.setIsSelect(isSelect);

        // Concatenating with "" shows the text "null" when the name is null.
        binding.tvName.setText(item.getName() + "");

        // Label types other than 0 to 4 leave ivLabel untouched on a recycled view.
        if (item.getLabelType() == 0) {
            binding.ivLabel.setVisibility(View.GONE);
        } else if (1 == item.getLabelType()) {
            binding.ivLabel.setVisibility(View.VISIBLE);
            binding.ivLabel.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == item.getLabelType()) {
            binding.ivLabel.setVisibility(View.VISIBLE);
            binding.ivLabel.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == item.getLabelType()) {
            binding.ivLabel.setVisibility(View.VISIBLE);
            binding.ivLabel.setImageResource(R.drawable.ic_mark_limit);
        } else if (4 == item.getLabelType()) {
            binding.ivLabel.setVisibility(View.VISIBLE);
            binding.ivLabel.setImageResource(R.drawable.ic_mark_exclusive);
        }

    }


}
