package com.dratavan.erban.ui.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nim.uikit.support.glide.GlideRequest;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;

/**
 * 图片加载工具类
 */
public class ImageLoader2 {


    /**
     * Fallback thumbnail edge in pixels, used until initDefaultSize runs; afterwards it holds 50dp
     * converted for the device's density.
     */
    private static int default_size = 100;

    /**
     * Call once with any context before loading; otherwise load() keeps requesting 100px
     * thumbnails.
     */
    public static void initDefaultSize(Context context) {
        default_size = DensityUtil.dip2px(context, 50.0);
    }

    // ============ 基础加载方法 ============

    public static void load(ImageView imageView, String url) {
        // Default loads ask for a square crop at default_size.
        loadWithOptions(imageView, url, default_size, true, false);
    }

    public static void load(ImageView imageView, String url, boolean isDontAnimate) {
        loadWithOptions(imageView, url, default_size, true, isDontAnimate);
    }

    /**
     * Non-square thumbnail: only the width is appended to the URL, not the height.
     */
    public static void loadSized(ImageView imageView, String url, int size) {
        loadWithOptions(imageView, url, size, false, false);
    }

    // ============ 原始尺寸加载 ============

    public static void loadOriginal(ImageView imageView, String url) {
        loadOriginal(imageView, url, false);
    }

    public static void loadOriginal(ImageView imageView, String url, boolean isDontAnimate) {
        // A size of -1 skips thumbnail building, so the URL is loaded as given.
        loadWithOptions(imageView, url, -1, false, isDontAnimate);
    }

    // ============ 内部方法 ============

    public static void loadWithOptions(ImageView imageView, String url, int size,
                                        boolean isSquare, boolean isDontAnimate) {
        // default_cover serves as both the error image and the placeholder.
        loadWithRequest(imageView, url, size, isSquare, R.drawable.default_cover, R.drawable.default_cover, isDontAnimate, null);
    }

    /**
     * 支持自定义 RequestOptions 的加载方法
     *
     * @param imageView    目标 ImageView
     * @param url          图片 URL
     * @param size         缩略图尺寸
     * @param isSquare     是否正方形
     * @param error        加载失败占位图
     * @param placeholder  加载中占位图
     * @param isDontAnimate 是否禁止动画
     * @param requestOptions 可选的 RequestOptions，为 null 时使用默认配置
     * @param transformations 可选的变换（如圆角，blur等）
     */
    public static void loadWithRequest(ImageView imageView, String url, int size,
                                         boolean isSquare, int error, int placeholder,
                                         boolean isDontAnimate,
                                        RequestOptions requestOptions,
                                        BitmapTransformation... transformations) {

        // A null view is ignored and nothing is loaded.
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        loadIntoView(context, imageView, url, size, isSquare, error, placeholder,
                isDontAnimate, requestOptions, transformations);
    }

    /**
     * 加载实现方法
     * context参数已处理好（从View或外部传入）
     */
    public static void loadIntoView(Context context, ImageView imageView,
                                      String url, int size, boolean isSquare,
                                      int error, int placeholder, boolean isDontAnimate,
                                      RequestOptions requestOptions,
                                      BitmapTransformation... transformations) {
        if (imageView == null) {
            return;
        }

        // Without a context the placeholder is shown and no Glide request starts.
        if (context == null) {
            imageView.setImageResource(placeholder);
            return;
        }

        // 检查 Activity 是否已销毁
        if (isActivityDestroyed(context)) {
            imageView.setImageResource(placeholder);
            return;
        }

        // 构建缩略图 URL
        String finalUrl = size > 0
                ? buildThumbnailUrl(url, isSquare, size)
                : url;

        // Any size <= 0 means the unmodified URL reaches Glide.
        GlideRequest request = GlideApp.with(context)
                .load(finalUrl);

        // 如果有外部传入的transformations，先应用
        if (transformations != null && transformations.length > 0) {
            // Order matters: transformations, then requestOptions, then dontAnimate, then
            // placeholder and error. The placeholder and error set last replace any set in
            // requestOptions.
            request = request.transforms(transformations);
        }

        // 应用外部传入的 RequestOptions（如果有的话）
        if (requestOptions != null) {
            request = request.apply(requestOptions);
        }

        // 根据 isDontAnimate 参数决定是否禁止动画
        if (isDontAnimate) {
            request = request.dontAnimate();
        }

        // 设置占位图和错误图
        request = request.placeholder(placeholder).error(error);

        request.into(imageView);
    }

    // ============ 工具方法 ============

    /**
     * 生成缩略图 URL
     */
    public static String buildThumbnailUrl(String originUrl, boolean isSquare, int size) {
        // Null or empty input gives "", never null.
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        try {
            // URLs without an http prefix, such as local paths, are returned unchanged.
            if (!originUrl.startsWith("http")) {
                return originUrl;
            }

            StringBuilder urlBuilder = new StringBuilder(originUrl);

            if (!originUrl.contains("?")) {
                urlBuilder.append("?imageslim");
            }

            if (isSquare) {
                urlBuilder.append("|imageView2/1/w/").append(size).append("/h/").append(size);
            } else {
                urlBuilder.append("|imageView2/2/w/").append(size);
            }

            return urlBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return originUrl;
        }
    }

    /**
     * Width-only variant.
     */
    public static String buildThumbnailUrl(String originUrl, int size) {
        return buildThumbnailUrl(originUrl, false, size);
    }

    /**
     * 检查 Activity 是否已销毁
     */
    private static boolean isActivityDestroyed(Context context) {
        // Only Activity contexts are checked; other contexts, including wrappers, count as alive.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
