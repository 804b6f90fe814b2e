/*
 * Binds each gift of an achievement group as a small cell with image, name and count. All three
 * are dimmed to 30 percent opacity when the gift's status is 0 and shown fully opaque otherwise.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfoSub;

import java.util.List;

public class UserinfoGiftItemAdapter extends BaseQuickAdapter<GiftAchievementInfoSub, BaseViewHolder> {
    public UserinfoGiftItemAdapter(Context mContext, List<GiftAchievementInfoSub> list) {
        super(R.layout.item_list_userinfo_gift, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftAchievementInfoSub item) {
        bindGiftItem(helper, item);
    }

    protected void bindGiftItem(BaseViewHolder holder, GiftAchievementInfoSub item) {

        holder.setText(R.id.gift_name, item.getGiftName());
        // Appending "" makes the count text, so setText does not treat it as a resource id.
        holder.setText(R.id.gift_num, item.getGiftSum() + "");
        ImageView imgGift = holder.itemView.findViewById(R.id.gift_img);
        ImageLoader.loadGiftImage(mContext, item.getPicUrl(), imgGift);
        // Both branches set alpha explicitly because cells are recycled; setting only the dimmed
        // case would leave a reused cell faded.
        if (item.getStatus() == 0) {
            imgGift.setAlpha(0.3f);
            holder.getView(R.id.gift_name).setAlpha(0.3f);
            holder.getView(R.id.gift_num).setAlpha(0.3f);
        } else {
            imgGift.setAlpha(1.0f);
            holder.getView(R.id.gift_name).setAlpha(1.0f);
            holder.getView(R.id.gift_num).setAlpha(1.0f);
        }


    }
}
