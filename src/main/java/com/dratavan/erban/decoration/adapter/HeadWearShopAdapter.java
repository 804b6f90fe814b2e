/*
 * Binds head wear shop rows: it highlights the selected position, loads the picture through
 * NobleUtil, shows a label chosen by label type, and sets the name. Changing the selection rebinds
 * only the old and new rows. markOwned sets status 1 on a matching item in mData and refreshes
 * that row.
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
import com.dratavan.xchat_android_library.utils.ListUtils;

/**
 * @Description 头饰商店的适配器
 */
public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {

    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old position must be notified before it is overwritten, so the previously
        // highlighted row rebinds and loses its highlight. Selecting the same position notifies
        // that row twice.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    public HeadWearShopAdapter(int layoutResId, int brrId) {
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

        // Values outside 0 to 4 leave ivLabel as the recycled view had it.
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

        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        binding.tvName.setText(item.getName() + "");

    }

    public void markOwned(HeadWearInfo headWearInfo) {
        // Ignored when the id is not positive, the list is empty, or indexOf finds no item equal
        // to the argument.
        if (headWearInfo.getHeadwearId() <= 0 || ListUtils.isEmpty(mData)) return;
        int index = mData.indexOf(headWearInfo);
        if (index == -1) return;
        mData.get(index).setStatus(1);
        notifyItemChanged(index);
    }
}
