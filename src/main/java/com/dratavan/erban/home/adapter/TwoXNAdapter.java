/*
 * Binds HomeRoom items through data binding and starts each row's live icon animation in white.
 * Both convert overloads route to bindItem, which runs the base adapter's binding convert before
 * touching the binding.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.databinding.HomeRoomItemBinding;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class TwoXNAdapter extends BaseAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Casts the holder, so this overload only works when it receives a BindingViewHolder.
        bindItem((BindingViewHolder) holder, (HomeRoom) o);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object data) {
        bindItem(holder, (HomeRoom) data);
    }

    protected void bindItem(BindingViewHolder baseViewHolder, HomeRoom item) {
        // Calls the base adapter's binding convert directly, so the row keeps its base binding and
        // the icon changes below are added on top.
        super.convert(baseViewHolder, item);
        HomeRoomItemBinding binding = (HomeRoomItemBinding) baseViewHolder.getBinding();
        binding.livingIconView.setColor((Color.WHITE));
        // The frames are started on every bind, including for recycled rows.
        binding.livingIconView.playFrames();
    }

    protected TwoXNAdapter() {
        super(0, 0);
    }
}
