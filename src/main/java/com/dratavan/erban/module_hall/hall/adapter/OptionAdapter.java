/*
 * Shows option tiles as images. The layout and image size are chosen once in the constructor from
 * the list size. With more than two options, every row uses the small layout and getMinImage;
 * otherwise it uses the big layout and getMaxImage.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;

import java.util.List;

public class OptionAdapter extends BaseQuickAdapter<OptionInfo, BaseViewHolder> {
    private boolean smallStyle = false;
    private Context context;

    public OptionAdapter(Context context, List<OptionInfo> optionInfoList) {
        // For example, 3 options pick item_tab_small, while 2, 1, 0 or a null list pick
        // item_tab_big.
        super(optionInfoList != null && optionInfoList.size() > 2 ? R.layout.item_tab_small : R.layout
                .item_tab_big, optionInfoList);
        // smallStyle must follow the same test as the layout choice, so bindOption loads the image
        // size that fits the layout in use.
        if (optionInfoList != null && optionInfoList.size() > 2)
            smallStyle = true;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, OptionInfo item) {
        bindOption(helper, item);
    }

    protected void bindOption(BaseViewHolder helper, OptionInfo optionInfo) {
        ImageView ivOption = helper.getView(R.id.iv_bg_item);
        String url = smallStyle ? optionInfo.getMinImage() : optionInfo.getMaxImage();
        // dontAnimate skips Glide's transition, so a recycled row shows its new image at once.
        GlideApp.with(context)
                .load(url)
                .dontAnimate()
                .into(ivOption);
        // A tap on the tile reaches the screen as a child click on iv_bg_item.
        helper.addOnClickListener(R.id.iv_bg_item);

    }
}
