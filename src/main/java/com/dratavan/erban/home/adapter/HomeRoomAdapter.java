/*
 * Binds a two-type home list. Type 1 items carry a HomeRoom shown in a RoomItemView; type 2 items
 * carry a list of banner entries shown in an auto-playing RollPagerView. bindItem dispatches on
 * getItemType and ignores null items and any other type.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.erban.ui.widget.rollviewpager.DensityUtil;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorDotHintView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class HomeRoomAdapter extends BaseMultiItemQuickAdapter<HomeRoomItem, BaseViewHolder> {

    /**
     * Passes null data to the base adapter; protected, so subclasses or package code create
     * instances.
     */
    protected HomeRoomAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoomItem item) {
        bindItem(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindItem(BaseViewHolder helper, HomeRoomItem item) {
        if (item == null) {
            return;
        }
        int itemViewType = item.getItemType();
        switch (itemViewType) {
            case 1:
                // room
                bindRoomItem(helper, item);
                break;

            case 2:
                // banner
                bindBanner(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindRoomItem(BaseViewHolder helper, HomeRoomItem item) {
        // Type 1 items must hold a HomeRoom as data, or this cast throws ClassCastException.
        HomeRoom room = (HomeRoom) item.getData();
        RoomItemView riv = (RoomItemView) helper.getView(R.id.riv_room_view);
        riv.setRoom(room);
    }

    private void bindBanner(BaseViewHolder helper, HomeRoomItem item) {
        List data = (List) item.getData();
        // A null or empty banner list returns before the pager is configured.
        if (ListUtils.isEmpty(data)) {
            return;
        }

        RollPagerView rpvOtherBanner = (RollPagerView) helper.getView(R.id.rpv_other_banner);
        // The hint view draws the current page as a white 9dp by 4dp rounded bar and the other
        // pages as 4dp by 4dp color_66FFFFFF dots, each with a 2dp corner radius.
        rpvOtherBanner.setHintView(new ColorDotHintView(mContext, Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable createSelectedDrawable() {
                GradientDrawable focusedBackground = new GradientDrawable();
                focusedBackground.setColor(Color.WHITE);
                focusedBackground.setCornerRadius(DensityUtil.toPx(getContext(), 2));
                focusedBackground.setSize(DensityUtil.toPx(getContext(), 9), DensityUtil.toPx(getContext(), 4));
                return focusedBackground;
            }

            @Override
            public Drawable createNormalDrawable() {
                GradientDrawable normalBackground = new GradientDrawable();
                normalBackground.setColor(HomeRoomAdapter.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                normalBackground.setCornerRadius(DensityUtil.toPx(getContext(), 2));
                normalBackground.setSize(DensityUtil.toPx(getContext(), 4), DensityUtil.toPx(getContext(), 4));
                return normalBackground;
            }
        });
        // A new BannerAdapter is built from the item's raw list on every bind of this row.
        BannerAdapter adapter = new BannerAdapter(mContext, data);
        rpvOtherBanner.setAdapter(adapter);
        // Pages advance every 3000 ms with a 500 ms transition.
        rpvOtherBanner.setPlayDelay(3000);
        rpvOtherBanner.setAnimationDurtion(500);
        rpvOtherBanner.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

}
