/*
 * Binds car shop rows, highlights the row whose adapter position equals selectedPosition, and
 * shows a corner label picked by the item's label type. renewCar and extendCar change an item
 * already in mData in place: each sets its status to 3 and its remaining days, then refreshes only
 * that row. Both find the row with indexOf, so which item matches depends on CarInfo's equals.
 */
package com.dratavan.erban.decoration.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ItemCarShopBinding;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

/**
 * @Description 座驾商店的适配器
 */
public class CarShopAdapter extends BaseAdapter<CarInfo> {

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * until this is set.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value and notifies nothing, so rows show the new highlight only after the
     * caller refreshes them or they rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public CarShopAdapter(int layoutResId, int brrId) {
        super(layoutResId, brrId);
    }

    @Override
    protected void convert(BindingViewHolder helper, CarInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        // Registered so taps on tv_try_drive reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_try_drive);

        ItemCarShopBinding binding = (ItemCarShopBinding) helper.getBinding();
        boolean isSelect = selectedPosition == helper.getAdapterPosition();
        binding.clContainer.setSelected(isSelect);
        binding.setIsSelect(isSelect);

        // Label types 0 to 4 are handled. Any other value leaves ivLabel's visibility and image as
        // the recycled view had them.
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

    public void renewCar(CarInfo carInfo) {
        // Does nothing when the id is not positive, the list is empty, or no item in mData equals
        // the argument.
        if (carInfo.getCarId() <= 0 || ListUtils.isEmpty(mData)) return;
        int index = mData.indexOf(carInfo);
        if (index == -1) return;
        mData.get(index).setStatus(3);
        mData.get(index).setRemainingDay(carInfo.getDays());
        notifyItemChanged(index);
    }

    public void extendCar(CarInfo carInfo) {
        if (carInfo.getCarId() <= 0 || ListUtils.isEmpty(mData)) return;
        int index = mData.indexOf(carInfo);
        if (index == -1) return;
        // Positive remaining days are extended, so 5 left plus 30 bought gives 35. Zero or
        // negative restarts the count at the bought days, giving 30.
        if (mData.get(index).getRemainingDay() > 0) {
            mData.get(index).setRemainingDay(mData.get(index).getRemainingDay() + carInfo.getDays());
        } else {
            mData.get(index).setRemainingDay(carInfo.getDays());
        }
        mData.get(index).setStatus(3);
        notifyItemChanged(index);
    }

}
