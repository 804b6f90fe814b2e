/*
 * Binds DynamicMedia entries into an image grid, choosing each cell's height and load size from
 * how many items the whole list holds. One item uses singleImageHeight and loads at full screen
 * width; two use twoImageHeight and three or more use threeImageHeight, both loading at thumbSize.
 * The constructor derives the two- and three-column heights from the screen width, and the setters
 * can override any of them.
 */
package com.dratavan.erban.community.photo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ScreenUtils;

import java.util.List;

public class DynamicImageAdapter extends BaseQuickAdapter {

    /**
     * The application context lets the screen-metric fields below be computed at field
     * initialisation, before the constructor body runs.
     */
    private Context context = BasicConfig.INSTANCE.getAppContext();
    private int singleImageHeight;
    private int twoImageHeight;
    private int threeImageHeight;
    /**
     * Two fifths of the screen width, for example 1080 * 2 / 5 = 432px.
     */
    private int thumbSize = DensityUtil.getScreenWidth(context) * 2 / 5;
    private int screenWidth = DensityUtil.getScreenWidth(context);

    public void setTwoImageHeight(int twoImageHeight) {
        this.twoImageHeight = twoImageHeight;
    }

    public void setThreeImageHeight(int threeImageHeight) {
        this.threeImageHeight = threeImageHeight;
    }

    public void setSingleImageHeight(int singleImageHeight) {
        // singleImageHeight is never set by the constructor, so it stays 0 until this or
        // setImageHeight is called.
        this.singleImageHeight = singleImageHeight;
    }

    /** 每个格子都用同一个高度 */
    public void setImageHeight(int imageHeight) {
        this.singleImageHeight = imageHeight;
        this.twoImageHeight = imageHeight;
        this.threeImageHeight = imageHeight;
    }

    public DynamicImageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // On a 1080px screen at density 3, two columns get (1080 - 150) / 2 = 465px and three
        // columns get (1080 - 180) / 3 = 300px.
        this.twoImageHeight = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 50.0)) / 2;
        this.threeImageHeight = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 60.0)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object entity) {
        // Entities that are not DynamicMedia fail this cast with ClassCastException.
        bindImage(baseViewHolder, (DynamicMedia) entity);
    }

    protected void bindImage(BaseViewHolder holder, DynamicMedia dynamicMedia) {
        ImageView ivPhoto = holder.getView(R.id.riv_photo);
        ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
        // The GIF badge is visible only for GIF media and gone otherwise.
        holder.setGone(R.id.iv_gif_tag, dynamicMedia.isGif());
        // The branch depends on the total item count, not on this cell's position, so every cell
        // in a list shares one size.
        switch (getData().size()) {
            case 1:
                // Only the single-image case is guarded; an exception there is printed and the
                // cell keeps its earlier state.
                try {
                    layoutParams.height = singleImageHeight;
                    ivPhoto.setLayoutParams(layoutParams);
                    ImageLoader.loadSized(ivPhoto, dynamicMedia.getResUrl(), screenWidth);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                layoutParams.height = twoImageHeight;
                ivPhoto.setLayoutParams(layoutParams);
                ImageLoader.loadSized(ivPhoto, dynamicMedia.getResUrl(), thumbSize);
                break;
            // Covers three or more items.
            default:
                layoutParams.height = threeImageHeight;
                ivPhoto.setLayoutParams(layoutParams);
                ImageLoader.loadSized(ivPhoto, dynamicMedia.getResUrl(), thumbSize);
        }
    }

}
