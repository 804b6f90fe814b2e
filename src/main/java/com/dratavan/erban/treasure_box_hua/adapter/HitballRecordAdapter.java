/*
 * Renders prize records as list rows, showing name, prize value with a coin suffix, date and
 * image. Binding goes through a protected method so a subclass can change it.
 */
package com.dratavan.erban.treasure_box_hua.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.treasure_box.bean.PrizeInfo;

public class HitballRecordAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

    public HitballRecordAdapter() {
        super(R.layout.list_item_jiaohua_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfo item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder holder, PrizeInfo item) {
        holder.setText(R.id.tv_name, item.getPrizeName());
        // Unlike BoxPrizeAdapter, this shows getPrizeValue rather than the platform value, and
        // puts no space before the suffix.
        holder.setText(R.id.tv_platformValue, item.getPrizeValue() + "金币");
        holder.setText(R.id.tv_date, item.getDate());
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        // The default head drawable is passed as the placeholder for the image load.
        ImageLoader.loadWithPlaceholder(ivAvatar.getContext(), item.getPrizeImgUrl(), ivAvatar, R.drawable.default_user_head);
    }
}
