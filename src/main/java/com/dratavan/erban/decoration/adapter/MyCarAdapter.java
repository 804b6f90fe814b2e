/*
 * Binds rows of the user's own cars: picture, price, a buy or renew button, a use button, a status
 * line, a label and an off-sale note. Each of these is chosen from status, remainingDay, labelType
 * and isUsing. Both convert overloads cast and forward to bindItem, so every holder must be a
 * BindingViewHolder and every item a CarInfo. Views are set in a fixed order, and the label step
 * can hide tvBuy after the status step has shown it.
 */
package com.dratavan.erban.decoration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ItemMyCarBinding;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class MyCarAdapter extends BaseAdapter {

    protected MyCarAdapter() {
        super(0, 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // This cast throws ClassCastException if the holder is not a BindingViewHolder or the item
        // is not a CarInfo.
        bindItem((BindingViewHolder) helper, (CarInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindItem(helper, (CarInfo) item);
    }

    protected void bindItem(BindingViewHolder helper, CarInfo item) {
        super.convert(helper, item);
        ItemMyCarBinding binding = (ItemMyCarBinding) helper.getBinding();

        GlideApp.with(binding.ivCar)
                .load(item.getPic())
                .dontAnimate()
                .dontTransform()
                .fitCenter()
                .into(binding.ivCar);

        // Taps on tv_buy and tv_used go to the adapter's child-click listener rather than to the
        // item click.
        helper.addOnClickListener(R.id.tv_buy);
        helper.addOnClickListener(R.id.tv_used);

        int remainingDay = item.getRemainingDay();
        int status = item.getStatus();
        // Set only in the renew case below and passed to bindUseButton, so the use button appears
        // only when remainingDay >= 0 and status == 3.
        boolean isShowRenew = false;

        binding.tvPrice.setText(item.getPriceStr());

        // Status 3 with a negative remainingDay, or any status other than 1, 2 and 3, matches no
        // branch and leaves tvBuy as the recycled view had it.
        if (remainingDay >= 0 && status == 3) {
            isShowRenew = true;
            binding.tvBuy.setVisibility(View.VISIBLE);
            binding.tvBuy.setText("续费");
            binding.tvBuy.setBackgroundResource(R.drawable.bg_my_head_renew);

        } else if (status == 1) {
            binding.tvBuy.setVisibility(View.GONE);

        } else if (status == 2) {
            binding.tvBuy.setVisibility(View.VISIBLE);
            binding.tvBuy.setText("购买");
            binding.tvBuy.setBackgroundResource(R.drawable.bg_my_head_buy);
        }

        if (remainingDay >= 0 && status == 3) {
            // With remainingDay 7, the decoration_remainder text followed by "7天" is inserted into
            // the decoration_status_wrapper format.
            binding.tvStatus.setText(String.format(binding.tvStatus.getResources().getString(R.string.decoration_status_wrapper)
                    , binding.tvStatus.getResources().getString(R.string.decoration_remainder) + "" + remainingDay + "天"));

        } else if (status == 1 || status == 2) {
            binding.tvStatus.setText(String.format(binding.tvStatus.getResources().getString(R.string.decoration_status_wrapper)
                    , binding.tvStatus.getResources().getString(R.string.past_due)));
        }

        bindUseButton(binding.tvUsed, isShowRenew, item.isUsing());
        // Must run after the tvBuy branches above, because label types 3 and 4 hide tvBuy even in
        // the renew case.
        bindLabel(item, binding.ivLabel, binding.tvBuy);

        // Status 1 takes precedence, so an item with status 1 and label type 3 shows "已下架" rather
        // than "暂不出售".
        if (status == 1) {
            binding.tvNotSale.setVisibility(View.VISIBLE);
            binding.tvNotSale.setText("已下架");
        } else if (3 == item.getLabelType() || 4 == item.getLabelType()) {
            binding.tvNotSale.setVisibility(View.VISIBLE);
            binding.tvNotSale.setText("暂不出售");
        } else {
            binding.tvNotSale.setVisibility(View.GONE);
        }

    }

    private void bindUseButton(TextView textView, boolean isShowRenew, boolean isUsing) {
        // Without the renew case the button is hidden and disabled. Otherwise it stays enabled,
        // and its text and background switch on isUsing.
        if (!isShowRenew) {
            textView.setVisibility(View.GONE);
            textView.setText("使用");
            textView.setBackgroundResource(R.drawable.bg_my_head_invalid);
            textView.setEnabled(false);
        } else if (isUsing) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("取消使用");
            textView.setBackgroundResource(R.drawable.bg_my_head_invalid);
            textView.setEnabled(true);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("使用");
            textView.setBackgroundResource(R.drawable.bg_my_head_buy);
            textView.setEnabled(true);
        }
    }


    private void bindLabel(CarInfo carInfo, ImageView label, TextView textView) {
        if (carInfo.getLabelType() == 0) {
            label.setVisibility(View.GONE);
        } else if (1 == carInfo.getLabelType()) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.ic_mark_new);
        } else if (2 == carInfo.getLabelType()) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.ic_mark_discount);
        } else if (3 == carInfo.getLabelType()) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.ic_mark_limit);
            textView.setVisibility(View.GONE);
        } else if (4 == carInfo.getLabelType()) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.ic_mark_exclusive);
            textView.setVisibility(View.GONE);
        }
    }
}
