/*
 * Binds each PrizeInfo to one list_item_hitball_record row in the record list, showing the name,
 * the prize value followed by 金币, the date text and the prize image, with the default head
 * drawable as placeholder. convert hands every item to convertPrize, which holds all the binding.
 */
package com.dratavan.erban.treasure_box_new.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class HitballRecordAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfo item) {
        convertPrize(helper, item);
    }

    public HitballRecordAdapter() {
        super(R.layout.list_item_hitball_record);
    }

    protected void convertPrize(BaseViewHolder helper, PrizeInfo item) {
        helper.setText(R.id.tv_name, item.getPrizeName());
        // Uses getPrizeValue with no space before 金币, unlike BoxPrizeAdapter, which shows
        // getPlatformValue.
        helper.setText(R.id.tv_platformValue, item.getPrizeValue() + "金币");
        helper.setText(R.id.tv_date, item.getDate());
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadWithPlaceholder(imageView.getContext(), item.getPrizeImgUrl(), imageView, R.drawable.default_user_head);
    }

}
