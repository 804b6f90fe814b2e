/*
 * Maps each UserInfoItem type to a layout in the constructor. bindItem then casts the item's data
 * to the class that type carries and fills the row. Magic and radish rows share one wall layout,
 * and each bind builds a fresh inner adapter shown in a four-column grid. The base class's
 * bindItem runs first for every row.
 */
package com.dratavan.erban.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.GiftTitleInfo;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;

/**
 * Rows of the profile's gift tab: a title with a count (type 2), the magic wall (3), the radish
 * gift wall (4), one received gift per grid cell (5), the no-gift row (6), a divider (1) and an
 * empty placeholder (0).
 */
public class UserGiftAdapter extends UserTabBaseAdapter {

    public UserGiftAdapter(Context context, List<UserInfoItem> data) {
        super(context, data);
        // Every type used in the data must be registered here. Magic and radish share
        // item_user_gift_wall, so bindWall finds rv_gift_wall in both.
        addItemType(UserInfoItem.TYPE_NONE, R.layout.item_user_gift_none);
        addItemType(UserInfoItem.TYPE_DIV, R.layout.item_user_gift_div);
        addItemType(UserInfoItem.TYPE_TITLE, R.layout.item_user_gift_title);
        addItemType(UserInfoItem.TYPE_MAGIC_ITEMS, R.layout.item_user_gift_wall);
        addItemType(UserInfoItem.TYPE_RADISH_ITEMS, R.layout.item_user_gift_wall);
        addItemType(UserInfoItem.TYPE_GIFT_ITEM, R.layout.item_list_userinfo_gift);
        addItemType(UserInfoItem.TYPE_GIFT_EMPTY, R.layout.gift_achievement_empty);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, UserInfoItem item) {
        // The base binding runs before the type-specific fields below.
        super.bindItem(helper, item);
        switch (item.getItemType()) {
            case UserInfoItem.TYPE_TITLE:
                // Each cast assumes the data class matches the row type; a mismatched item throws
                // ClassCastException.
                GiftTitleInfo title = (GiftTitleInfo) item.getData();
                helper.setText(R.id.tv_gift_title, title.getTitle());
                helper.setText(R.id.tv_gift_num, title.getNum());
                break;
            case UserInfoItem.TYPE_MAGIC_ITEMS:
                // A new inner adapter on each bind, so a recycled row always shows this item's
                // list.
                MyMagicWallAdapter magicAdapter = new MyMagicWallAdapter();
                magicAdapter.setNewData((List<MagicInfo>) item.getData());
                bindWall(helper, magicAdapter);
                break;
            case UserInfoItem.TYPE_RADISH_ITEMS:
                RadishWallAdapter radishAdapter = new RadishWallAdapter();
                radishAdapter.setNewData((List<RadishWallInfo>) item.getData());
                bindWall(helper, radishAdapter);
                break;
            case UserInfoItem.TYPE_GIFT_ITEM:
                GiftWallInfo gift = (GiftWallInfo) item.getData();
                helper.setText(R.id.gift_name, gift.getGiftName());
                // A received count of 3 shows as x3.
                helper.setText(R.id.gift_num, "x" + gift.getReciveCount());
                ImageLoader.loadGiftImage(mContext, gift.getPicUrl(), (ImageView) helper.getView(R.id.gift_img));
                break;
            case UserInfoItem.TYPE_GIFT_EMPTY:
                helper.setText(R.id.no_data_text, "暂时还没有收到礼物哦~");
                break;
            // Divider and none rows need nothing beyond their layout and the base binding.
            default:
                break;
        }
    }

    private void bindWall(BaseViewHolder helper, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = helper.getView(R.id.rv_gift_wall);
        // A fresh four-column GridLayoutManager on each bind, using the list's context.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
    }
}
