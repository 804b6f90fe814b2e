/*
 * Binds a home room feed with three row types chosen by each HomeRoomItem's item type: 1 is a
 * single room card, 2 a rotating banner and 3 a nested grid of recommended rooms. convert casts
 * each element to HomeRoomItem, and bindItem dispatches on the type. Each type's data payload must
 * match the cast its binder applies: HomeRoom, a List or an ArrayList. Any other type value binds
 * nothing.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorDotHintView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoomItem;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页房间列表
 */

public class RoomTabAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Passes null as the initial data to the multi-type base; it is protected, so it is built
     * through subclasses or this package.
     */
    protected RoomTabAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        bindItem(holder, (HomeRoomItem) data);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, HomeRoomItem item) {
        // Null items leave the row unbound.
        if (item == null) {
            return;
        }

        int itemType = item.getItemType();

        switch (itemType) {
            case 1:
                bindRoomItem(baseViewHolder, item);
                break;
            case 2:
                bindRollItem(baseViewHolder, item);
                break;
            case 3:
                bindGridItem(baseViewHolder, item);
                break;
            default:
                break;
        }
    }

    private void bindGridItem(BaseViewHolder baseViewHolder, HomeRoomItem item) {
        // Cast to ArrayList, so type-3 items must carry an ArrayList rather than any List.
        ArrayList dataList = (ArrayList) item.getData();

        RecyclerView rvList = baseViewHolder.getView(R.id.rv_list);
        // Disables change animations and focus for the nested list, which gets a new adapter on
        // every bind.
        rvList.setItemAnimator(null);
        rvList.setFocusable(false);

        // A new three-span layout manager and a new adapter are built each time this row binds.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvList.setLayoutManager(gridLayoutManager);
        // Decorations persist on a recycled RecyclerView, so one is added only when none exists;
        // adding one on every bind would stack the 15dp spacing.
        if (rvList.getItemDecorationCount() == 0) {
            int spacingInPixels = DensityUtil.dp2px(mContext, 15);
            rvList.addItemDecoration(new GridSpacingDecoration(spacingInPixels));
        }
        ErbanRecommendAdapter recyclerAdapter = new ErbanRecommendAdapter(mContext, dataList);
        rvList.setAdapter(recyclerAdapter);
        // The first three recommended rooms take one span each and share the top row. Every later
        // position spans all three; for example, position 4 gets 3 spans and sits alone.
        recyclerAdapter.setSpanSizeLookup((gridLayoutManager2, position) -> {
            if (position < 3){
                return 1;
            }else {
                return gridLayoutManager.getSpanCount();
            }
        });
    }

    private void bindRoomItem(BaseViewHolder baseViewHolder, HomeRoomItem item) {
        HomeRoom data = (HomeRoom) item.getData();

        RoomItemView roomItemView = baseViewHolder.getView(R.id.riv_room_view);
        roomItemView.setRoom(data);
    }

    private void bindRollItem(BaseViewHolder baseViewHolder, HomeRoomItem item) {
        List dataList = (List) item.getData();

        // Nothing is set up when the banner list is empty, which leaves the roll view as it was.
        if ((!ListUtils.isEmpty(dataList))) {
            RollPagerView rollPagerView = baseViewHolder.getView(R.id.roll_view);
            ViewGroup.LayoutParams layoutParams = rollPagerView.getLayoutParams();
            // Width is the screen width less 30dp, and height keeps a 345:120 ratio with integer
            // division; for example, 1000px wide gives 1000 * 120 / 345 = 347px high.
            layoutParams.width = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
            layoutParams.height = layoutParams.width * 120 / 345;
            rollPagerView.setLayoutParams(layoutParams);

            // The selected hint dot is a white 9x4dp rounded bar; the other dots are 4x4dp in the
            // translucent white colour.
            rollPagerView.setHintView(new ColorDotHintView(mContext,
                    Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable createSelectedDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.WHITE);
                    drawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dp2px(getContext(), 2));
                    drawable.setSize(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dp2px(getContext(), 9)
                            , com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dp2px(getContext(), 4));
                    return drawable;
                }

                @Override
                public Drawable createNormalDrawable() {
                    GradientDrawable drawable = new GradientDrawable();
                    // Reaches the adapter's context through the outer instance, while the sizes
                    // use the hint view's own context.
                    drawable.setColor(RoomTabAdapter.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                    drawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dp2px(getContext(), 2));
                    drawable.setSize(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dp2px(getContext(), 4)
                            , com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dp2px(getContext(), 4));
                    return drawable;
                }
            });

            // A new banner adapter is attached on each bind, and the notify after it refreshes the
            // pages from dataList.
            BannerAdapter bannerAdapter = new BannerAdapter(mContext, dataList);
            rollPagerView.setAdapter(bannerAdapter);
            // 3000 and 500 are the autoplay delay and the page animation duration passed to
            // RollPagerView.
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setAnimationDurtion(500);
            rollPagerView.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataSetChanged();
        }
    }
}
