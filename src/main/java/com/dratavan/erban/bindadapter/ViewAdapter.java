/*
 * Static data binding adapters that map custom layout attributes onto image loading, visibility,
 * text and background drawables. The image adapters hand URLs to ImageLoader or Glide, and most of
 * them skip or substitute when the URL is empty. Two adapters share the backgroundColor and
 * cornerRadius attribute names and differ in whether stroke attributes are also given.
 */
package com.dratavan.erban.bindadapter;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import java.util.Date;

/**
 * 自定义属性适配
 */
public class ViewAdapter {

    @BindingAdapter(value = {"imgUrl", "invalidRes", "isCustomTarget"}, requireAll = false)
    public static void setImgUrl(ImageView imageView, String customUrl, Drawable errorDrawable, boolean isCustomTarget){
        // With isCustomTarget true, the banner loader takes the URL and the Glide resizing path
        // below is skipped.
        if (isCustomTarget) {
            ImageLoader.loadBannerBitmap(imageView.getContext(), customUrl, imageView);
        }else {
            // An empty URL loads the default tag image instead, and the given drawable serves as
            // both placeholder and error image.
            GlideApp.with(imageView.getContext()).load(TextUtils.isEmpty(customUrl) ? R.mipmap.ic_tag_default : customUrl)
                    .placeholder(errorDrawable).error(errorDrawable).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Keeps the image's aspect ratio at the fixed tag_height. For a drawable 40
                    // wide and 20 high, scale is 0.5, so a 30px tag_height gives a 60px width.
                    float scale = (resource.getIntrinsicHeight() + 0f) / resource.getIntrinsicWidth();
                    int width = Math.round(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height) / scale);
                    int height = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height);
                    // The cast requires the ImageView's parent to be a RelativeLayout; any other
                    // parent type throws ClassCastException.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    imageView.setLayoutParams(lp);
                    imageView.setImageDrawable(resource);
                    // Returning true tells Glide the resource was handled, so Glide does not set
                    // it itself; that is why setImageDrawable is called above.
                    return true;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide show the error drawable as usual.
                    return false;
                }
            }).into(imageView);
        }
    }

    @BindingAdapter(value = "avatarUrl")
    public static void setAvatarUrl(ImageView imageView, String imgUrl) {
        // Empty URLs and the literal text null are skipped, leaving whatever image the view
        // already shows.
        if ((!TextUtils.isEmpty(imgUrl)) && (!imgUrl.equals("null"))) {
            ImageLoader.loadImageDefault(imageView.getContext(), imgUrl, imageView);
        }
    }

    @BindingAdapter(value = "roundUrl")
    public static void setRoundUrl(ImageView iv, String url) {
        // An empty URL leaves the current image in place; nomalUrl below follows the same rule.
        if (TextUtils.isEmpty(url))
            return;
        ImageLoader.loadCover(iv.getContext(), url, iv, iv.getContext().getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size));
    }

    @BindingAdapter(value = "nomalUrl")
    public static void setNomalUrl(ImageView iv, String url) {
        if (TextUtils.isEmpty(url))
            return;
        ImageLoader.loadOriginal(iv.getContext(), url, iv);
    }

    @BindingAdapter(value = "constellation")
    public static void setConstellation(TextView tv, long birth) {
        // birth is epoch milliseconds passed to Date. A null constellation hides the view instead
        // of showing empty text.
        String constellation = StarUtils.getConstellation(new Date(birth));
        if (constellation == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(constellation);
            tv.setVisibility(View.VISIBLE);
        }
    }
    @BindingAdapter(value = "on")
    public static void setIsOn(IOSSwitchView switchView,boolean on) {
        switchView.setOn(on);
    }

    @BindingAdapter(value = "time")
    public static void setTime(TextView tv,String time) {
        long atime = 0;
        try {
            // A null or non-numeric time throws here and is caught, leaving atime at 0, so both
            // "abc" and "0" hide the view.
            atime = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (atime == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(TimeFormatUtils.formatTime(BasicConfig.INSTANCE.getAppContext(), atime, true, false));
            tv.setVisibility(View.VISIBLE);
        }
    }

    @BindingAdapter(value = "circleUrl")
    public static void setCircleUrl(ImageView imageView, String url) {
        // There is no empty check here; the URL goes straight to the loader with the default head
        // as placeholder.
        ImageLoader.loadWithPlaceholder(imageView.getContext(), url, imageView, R.drawable.default_user_head);
    }

    @BindingAdapter(value = {"backgroundColor", "cornerRadius", "stokeWidth", "stokeColor"})
    public static void setViewBackground(View target, int backgroundColor, int cornerRadius, float stokeWidth, int stokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        // cornerRadius and stokeWidth are dp values converted to pixels, and the stroke is added
        // only for a positive width.
        shape.setCornerRadius(UIUtil.dip2px(target.getContext(), cornerRadius));
        if (stokeWidth > 0) {
            try {
                shape.setStroke(UIUtil.dip2px(target.getContext(), stokeWidth), stokeColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        target.setBackground(shape);
    }

    /**
     * 设置view selected状态
     */
    @BindingAdapter(value = "viewSelected")
    public static void setViewSelected(View target, boolean selected) {
        target.setSelected(selected);
    }

    @BindingAdapter(value = "roundCoverUrl")
    public static void setKtvRoundCover(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            // Unlike roundUrl, an empty URL here replaces the image with the default cover rather
            // than leaving the old one.
            iv.setImageResource(R.drawable.default_cover);
        } else {
            ImageLoader.loadRoundedCover(iv.getContext(), url, iv);
        }
    }
    @BindingAdapter(value = "isAvatarUrl")
    public static void setAvatarUrl(View view, boolean visiable) {
        view.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Data binding picks this adapter when only backgroundColor and cornerRadius are set. It picks
     * setViewBackground when the stroke attributes are also set, since requireAll defaults to
     * true.
     */
    @BindingAdapter(value = {"backgroundColor", "cornerRadius"})
    public static void setViewBackgroundII(View target, int backgroundColor, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(UIUtil.dip2px(target.getContext(), cornerRadius));
        target.setBackground(shape);
    }

}
