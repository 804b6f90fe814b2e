/*
 * Binds a gift-achievement list that mixes two row kinds: type 1 shows a section title and type 2
 * shows one gift with its picture, name, count and tip icon. Each row's data object is cast
 * according to its item type. A title's data must therefore be a String, and a gift's data a
 * GiftAchievementInfoSub. Taps on a gift's container are reported through the library's
 * child-click callback.
 */
package com.dratavan.erban.ui.user.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfoSub;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementItem;

/**
 * <p> 礼物成就适配器 </p>
 */

public class GiftAchievementAdapter extends BaseMultiItemQuickAdapter<GiftAchievementItem, BaseViewHolder> {

    protected GiftAchievementAdapter() {
        // Starts with no data list; rows reach the adapter later through the base adapter's data
        // methods.
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftAchievementItem item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, GiftAchievementItem item) {
        if (item == null) {
            return;
        }
        // Item types other than 1 and 2 are left unbound.
        switch (item.getItemType()) {
            case 1:
                bindTitle(helper, item);
                break;
            case 2:
                bindGift(helper, item);
                break;
        }
    }

    private void bindTitle(BaseViewHolder helper, GiftAchievementItem item) {
        helper.setText(R.id.tv_gift_achievement_title, (String) item.getData());
    }

    private void bindGift(BaseViewHolder helper, GiftAchievementItem item) {
        if (item == null) {
            return;
        }
        GiftAchievementInfoSub info = (GiftAchievementInfoSub) item.getData();
        if (info == null) {
            return;
        }
        ImageLoader.loadOriginal((RectRoundImageView)helper.getView(R.id.rriv_gift), info.getPicUrl());
        ImageView ivBg = helper.getView(R.id.iv_bg_achievement);
        ImageView mask = helper.getView(R.id.iv_mask);
        // The dimmed look needs both a true status and a non-empty mask URL. With a true status
        // but no mask URL, the row takes the normal branch. Each branch sets the mask visibility,
        // background and name color, so a recycled row never keeps the other state.
        if (info.isStatus() && !TextUtils.isEmpty(item.getmMaskUrl())) {
            ImageLoader.loadOriginal(mask, item.getmMaskUrl());
            mask.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(ivBg, item.getmGrayBgUrl());
            helper.setTextColor(R.id.tv_gift_name, ContextCompat.getColor(mContext, R.color.color_common_text_light_gray));
        } else {
            mask.setVisibility(View.GONE);
            ImageLoader.loadOriginal(ivBg, item.getmBgUrl());
            helper.setTextColor(R.id.tv_gift_name, ContextCompat.getColor(mContext, R.color.color_common_text_gray));
        }
        helper.setText(R.id.tv_gift_name, info.getGiftName());
        // Concatenating with an empty string turns the sum into its decimal text, e.g. 7 becomes
        // "7".
        helper.setText(R.id.tv_gift_num, info.getGiftSum() + "");
        // The tip icon is shown only when the tip text is non-empty.
        helper.setGone(R.id.iv_achievement_tips, !TextUtils.isEmpty(info.getTip()));
        helper.addOnClickListener(R.id.cl_container_gift_achievement);
    }
}
