/*
 * Binds the grid of chosen photos on the publish screen, plus an add tile, into cells of equal
 * height with rounded, center-cropped Glide images. The cell height is computed once in the
 * constructor and applied to each item view every time it is bound.
 */
package com.dratavan.erban.community.publish;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.community.bean.PublishItem;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

public class ImageAdapter  extends BaseQuickAdapter<PublishItem,BaseViewHolder> {
    private final int itemHeight;

    public ImageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        Context appContext = BasicConfig.INSTANCE.getAppContext();
        int screenWidth = DensityUtil.getScreenWidth(appContext);
        // Three cells per row after 40dp of margins; e.g. a 1080px screen at density 3 gives (1080
        // - 120) / 3 = 320px, and integer division drops any remainder.
        itemHeight = (screenWidth - DensityUtil.dpToPx(appContext, 40.0)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PublishItem publishItem) {
        bindItem(baseViewHolder, publishItem);
    }

    protected void bindItem(BaseViewHolder helper, PublishItem item) {
        // Taps on the delete icon go to the adapter's child click listener; the icon is hidden on
        // the add item.
        helper.addOnClickListener(R.id.iv_delete);
        helper.setVisible(R.id.iv_delete, !item.isAddItem());

        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        helper.itemView.setLayoutParams(layoutParams);

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // A button type of 1 shows the add icon instead of loading the item's path.
        if (item.getButtonType() == 1) {
            GlideApp.with(ivPhoto.getContext())
                    .load(R.drawable.icon_dy_add_image)
                    .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dpToPx(ivPhoto.getContext(), 8.0)))
                    .into(ivPhoto);
        } else {
            GlideApp.with(ivPhoto.getContext())
                    .asBitmap()
                    .load(item.getPath())
                    .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dpToPx(ivPhoto.getContext(), 8.0)))
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(ivPhoto);
        }
        // setGone shows the tag only when the file tag is 1 and removes it from the layout
        // otherwise.
        helper.setGone(R.id.iv_gif_tag, item.getFileTag() == 1);
    }
}
