/*
 * Binds each PrizeInfo to one list_item_price_pool row, showing the prize name, its platform value
 * followed by 金币, and its image, with the default head drawable as placeholder while it loads.
 * convert hands every item to convertPrize, which holds all the binding and can be overridden.
 */
package com.dratavan.erban.treasure_box_new.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class BoxPrizeAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfo item) {
        convertPrize(helper, item);
    }

    public BoxPrizeAdapter() {
        super(R.layout.list_item_price_pool);
    }

    protected void convertPrize(BaseViewHolder helper, PrizeInfo item) {
        helper.setText(R.id.tv_name, item.getPrizeName());
        // Shows the platform value, not the prize value, with a space before the 金币 suffix.
        helper.setText(R.id.tv_platformValue, item.getPlatformValue() + " 金币");
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadWithPlaceholder(imageView.getContext(), item.getPrizeImgUrl(), imageView, R.drawable.default_user_head);
    }

}
