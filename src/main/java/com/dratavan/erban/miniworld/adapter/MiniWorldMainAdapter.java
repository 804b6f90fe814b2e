/*
 * Lays out a mixed grid of category titles, world cells and a "find" row. The span lookup gives
 * each world cell one column and every other row the full grid width, so titles and the find row
 * always start their own line. convert binds titles and world cells only; the find layout needs no
 * data. Each item's data must match its type, because convert casts it.
 */
package com.dratavan.erban.miniworld.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;

import java.util.List;

/**
 * @function: 小世界广场列表：分类标题占满一行，小世界三列排列，"我加入的"为空时显示发现新世界
 */
public class MiniWorldMainAdapter extends BaseMultiItemQuickAdapter<MiniWorldMainItemInfo, BaseViewHolder> {

    public MiniWorldMainAdapter(List<MiniWorldMainItemInfo> data) {
        super(data);
        addItemType(MiniWorldMainItemInfo.TYPE_TITLE, R.layout.item_mini_world_main_title);
        addItemType(MiniWorldMainItemInfo.TYPE_ITEM, R.layout.item_mini_world_main_world);
        addItemType(MiniWorldMainItemInfo.TYPE_FIND, R.layout.item_mini_world_main_find);
        // Example with a span count of 3: title, world, world, world, world gives the title 3
        // spans and each world 1, so the fourth world wraps to a new row. A null item, such as one
        // at a position outside the data, also takes the full width.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                MiniWorldMainItemInfo item = getItem(position);
                return item != null && item.getItemType() == MiniWorldMainItemInfo.TYPE_ITEM
                        ? 1 : gridLayoutManager.getSpanCount();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldMainItemInfo item) {
        switch (item.getItemType()) {
            // The cast assumes a TYPE_TITLE item always carries a MiniWorldCategoryInfo; any other
            // payload throws ClassCastException.
            case MiniWorldMainItemInfo.TYPE_TITLE:
                MiniWorldCategoryInfo category = (MiniWorldCategoryInfo) item.getData();
                helper.setText(R.id.tv_mini_world_main_title, category.getTypeName());
                break;
            case MiniWorldMainItemInfo.TYPE_ITEM:
                MiniWorldInfo world = (MiniWorldInfo) item.getData();
                ImageLoader.loadAvatarThumb(mContext, world.getIcon(), (ImageView) helper.getView(R.id.iv_mini_world_icon), false);
                helper.setText(R.id.tv_mini_world_name, world.getName());
                helper.setText(R.id.tv_mini_world_member_num, mContext.getString(R.string.mini_world_member_num_format, world.getMemberNum()));
                break;
            // TYPE_FIND and any unregistered type are left as inflated.
            default:
                break;
        }
    }
}
