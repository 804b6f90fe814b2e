/*
 * Renders prize pool entries as grid or list items, showing each prize's name, its platform value
 * with a coin suffix, and its image. The base adapter's binding callback delegates to a protected
 * method that a subclass can override.
 */
package com.dratavan.erban.treasure_box_hua.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class BoxPrizeAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

    public BoxPrizeAdapter() {
        super(R.layout.list_item_jiaohua_price_pool);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfo item) {
        bindPrize(helper, item);
    }

    protected void bindPrize(BaseViewHolder holder, PrizeInfo item) {
        holder.setText(R.id.tv_name, item.getPrizeName());
        // The value is joined into a string with a space before the suffix, so a value of 500
        // shows as "500 金币".
        holder.setText(R.id.tv_platformValue, item.getPlatformValue() + " 金币");
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageLoader.loadWithPlaceholder(ivAvatar.getContext(), item.getPrizeImgUrl(), ivAvatar, R.drawable.default_user_head);
    }
}
