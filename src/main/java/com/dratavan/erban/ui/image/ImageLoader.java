/*
 * Wraps Glide requests for the app's ImageViews, turning a URL, file or resource id into a request
 * with placeholder, error image and crop or rounding transforms. Most public entry points only
 * choose a thumbnail size and a default drawable, rewrite the URL and hand off to a few terminal
 * loaders such as loadWithPlaceholder (circle crop), loadPlainImage (no shape), loadBannerBitmap
 * and loadOriginal. A second family, load, loadSized and loadOriginal(ImageView, ...), runs
 * through loadWithOptions, loadWithRequest and loadIntoView, which rewrite the URL with
 * buildThumbnailUrl instead of the image-host check. The only shared state is default_size, which
 * initDefaultSize should set before the load(ImageView, ...) overloads are used. loadDrawable
 * exposes one load as an RxJava Single.
 */
package com.dratavan.erban.ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.ContextUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nim.uikit.support.glide.GlideRequest;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.widget.GiftImageTransform;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.BorderRoundTransform;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;

/**
 * 图片加载工具类
 * <p>
 * Static image-loading helpers. Most skip the load when the view is null or
 * ContextUtils.isActivityFinish reports true for its context. URLs containing the image host
 * prefix get a resize suffix, e.g. ".../a.jpg" becomes
 * ".../a.jpg?imageslim|imageView2/1/w/100/h/100".
 */
public class ImageLoader {

    /**
     * Circular avatar with the default head drawable as placeholder and error image; the URL is
     * passed on with no resize suffix.
     */
    public static void loadUserHead(Context context, String url, ImageView imageView) {
        loadWithPlaceholder(context, url, imageView, R.drawable.default_user_head);
    }

    /**
     * A negative width picks the circular, unsized path; any other width, including 0, goes to
     * loadGift, whose GiftImageTransform receives width and height.
     */
    public static void loadWithSize(Context context, String url, ImageView imageView, int width, int height) {
        if (width < 0) {
            loadWithPlaceholder(context, url, imageView, R.drawable.default_user_head);
        } else {
            loadGift(url, imageView, R.drawable.default_user_head, width, height);
        }
    }

    /**
     * An empty URL shows the default head resource through Glide instead of returning, so the view
     * never keeps a stale image, unlike the 150 variants below.
     */
    public static void loadAvatarThumb(Context context, String url, ImageView imageView, boolean isCircle) {
        if (StringUtil.isEmpty(url)) {
            loadResourceImage(context, imageView, R.drawable.default_user_head);
            return;
        }
        int width = 100 ;
        int height = 100;
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sb.append("?imageslim");
            }
            sb.append("|imageView2/1/w/").append(width).append("/h/").append(height);
        }
        // isCircle picks the circle-crop loader; otherwise the plain loader. Both use the default
        // head as placeholder and error image.
        if (isCircle) {
            loadWithPlaceholder(context, sb.toString(), imageView, R.drawable.default_user_head);
        } else {
            loadPlainImage(context, sb.toString(), imageView, R.drawable.default_user_head);
        }
    }

    /**
     * Same rewriting as loadAvatarThumb but at 150x150, and an empty URL returns early, leaving
     * whatever the view already shows.
     */
    public static void loadAvatarThumb150(Context context, String url, ImageView imageView, boolean isCircle) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        int width = 150 ;
        int height = 150;
        StringBuffer sBuffer = new StringBuffer(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(width).append("/h/").append(height);
        }

        if (isCircle) {
            loadWithPlaceholder(context, sBuffer.toString(), imageView, R.drawable.default_user_head);
        } else {
            loadPlainImage(context, sBuffer.toString(), imageView, R.drawable.default_user_head);
        }
    }

    /**
     * Same as loadAvatarThumb150 except the caller's placeholder is used, both while loading and
     * on failure.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, boolean isCircle, int placeholder) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        int width = 150;
        int height = 150;
        StringBuffer sBuffer = new StringBuffer(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(width).append("/h/").append(height);
        }

        if (isCircle) {
            loadWithPlaceholder(context, sBuffer.toString(), imageView, placeholder);
        } else {
            loadPlainImage(context, sBuffer.toString(), imageView, placeholder);
        }
    }

    /**
     * Fragment-scoped variant: Glide ties the request to the fragment's lifecycle, and neither
     * delegate performs the null view or finishing-activity check of the Context-based loaders.
     */
    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView, boolean isCircle, int placeholder) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        int width = 150;
        int height = 150;
        StringBuffer sBuffer = new StringBuffer(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(width).append("/h/").append(height);
        }

        // Dispatches to the four-argument loadFragmentImage overload or loadFragmentPlain with the
        // rewritten URL.
        if (isCircle) {
            loadFragmentImage(fragment, sBuffer.toString(), imageView, placeholder);
        } else {
            loadFragmentPlain(fragment, sBuffer.toString(), imageView, placeholder);
        }
    }






    /**
     * Non-circular 100x100 host thumbnail, falling back to the default head for an empty URL.
     */
    public static void loadImageDefault(Context context, String url, ImageView imageView) {
        loadAvatarThumb(context, url, imageView, false);
    }


    /**
     * 150-pixel square thumbnail with the default head as fallback.
     */
    public static void loadUserHeadUrl(String url, ImageView imageView) {
        loadImage150(url, imageView, R.drawable.default_user_head);
    }

    /**
     * Square 150-pixel request through loadImageSized.
     */
    public static void loadImage150(String url, ImageView imageView, int defPic) {
        loadImageSized(url, imageView, defPic, 150);
    }

    /**
     * 250-pixel square thumbnail with the default avatar drawable as fallback.
     */
    public static void loadAvatarDefault(String url, ImageView imageView) {
        loadAvatar250(url, imageView, R.drawable.default_avatar);
    }

    /**
     * Square 250-pixel request through loadImageSized.
     */
    public static void loadAvatar250(String url, ImageView imageView, int defPic) {
        loadImageSized(url, imageView, defPic, 250);
    }

    /**
     * An empty URL still calls loadPlainImage with an empty string so defPic ends up on the view;
     * imageView must be non-null because getContext is called before the loader's own null check.
     */
    public static void loadImageSized(String url, ImageView imageView, int defPic, int size) {
        if (StringUtil.isEmpty(url)) {
            loadPlainImage(imageView.getContext(), "", imageView, defPic);
            return;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sb.append("?imageslim");
            }
            sb.append("|imageView2/1/w/").append(size).append("/h/").append(size);
        }
        loadPlainImage(imageView.getContext(), sb.toString(), imageView, defPic);
    }

    /**
     * Cover image requested at a fixed 220x220 from the image host, cropped to fill the view and
     * then rounded by corner pixels; the default cover is placeholder and error image.
     */
    public static void loadCover(Context context, String url, ImageView imageView, int corner) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sb.append("?imageslim");
            }
            sb.append("|imageView2/1/w/220/h/220");
        }

        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            // Transforms run in the listed order, so corners are cut from the center-cropped image
            // rather than the source.
            GlideApp.with(imageView.getContext())
                    .load(sb.toString())
                    .dontAnimate()
                    .transforms(new CenterCrop(), new RoundedCorners(corner))
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(imageView);
        }

    }

    /**
     * imageView must be non-null, because its context is read before loadCover's own null check.
     */
    public static void loadCoverUrl(String url, ImageView imageView, int corner) {
        loadCover(imageView.getContext(), url, imageView, corner);
    }

    /**
     * Room background requested at 720x1280 and cached on disk as both source and transformed
     * result (DiskCacheStrategy.ALL), with the room default picture as placeholder and error
     * image.
     */
    public static void loadRoomPic(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sb.append("?imageslim");
            }
            sb.append("|imageView2/1/w/720/h/1280");
        }
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(sb.toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_room_normal_default_pic)
                    .error(R.drawable.bg_room_normal_default_pic)
                    .into(imageView);
        }
    }

    /**
     * Decodes as a Bitmap, asks the image host for 660x220 and rounds the center-cropped result by
     * the common cover corner dimension; no error drawable is set, so the placeholder is what a
     * failure leaves.
     */
    public static void loadBannerBitmap(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer sBuffer = new StringBuffer(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(660).append("/h/").append(220);
        }
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            // The corner radius is read from the passed context, so context must be non-null even
            // though the request itself is bound to the view's context.
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(sBuffer.toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                    .placeholder(R.drawable.default_cover)
                    .into(imageView);
        }
    }
    /**
     * Like loadBannerBitmap but loads a Drawable, rounds by the dp_8 dimension and uses the system
     * default big background as placeholder.
     */
    public static void loadRoundedBanner(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer sBuffer = new StringBuffer(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(660).append("/h/").append(220);
        }
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(sBuffer.toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_8)))
                    .placeholder(R.drawable.icon_system_default_big_bg)
                    .into(imageView);
        }
    }

    /**
     * 150x150 host thumbnail with the default cover as placeholder and error image, delegated to
     * loadPlainImage.
     */
    public static void loadThumb150(Context context, String url, ImageView imageView) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer sBuffer = new StringBuffer(url);
        int width = 150;
        int height = 150;

        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(width).append("/h/").append(height);
        }
        loadPlainImage(context, sBuffer.toString(), imageView, R.drawable.default_cover);
    }

    /**
     * 75x75 avatar with a bordered rounded transform; the URL suffix and override both target 75
     * pixels.
     */
    public static void loadSmallAvatar(Context context, String url, ImageView imageView)  {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer sBuffer = new StringBuffer(url);
        int width = 75;
        int height = 75;
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sBuffer.append("?imageslim");
            }
            sBuffer.append("|imageView2/1/w/").append(width).append("/h/").append(height);
        }
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            // Returning true from onResourceReady means Glide does not set the resource itself, so
            // the listener must call setImageDrawable; returning false from onLoadFailed leaves
            // failure handling to Glide. The 500 ms fade from alpha 0 runs only when
            // isFirstResource is false.
            RequestListener getDrawable = new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource
                        dataSource, boolean isFirstResource) {
                    imageView.setImageDrawable((Drawable) resource);
                    if(!isFirstResource){
                        //动画显示
                        imageView.setAlpha(0F);
                        imageView.animate().alpha(1).setDuration(500).start();
                    }
                    return true;
                }
            };
            // DiskCacheStrategy.RESOURCE caches only the decoded, transformed result, not the
            // downloaded source; override(75, 75) matches the 75x75 size asked of the image host.
            GlideApp.with(imageView.getContext()).load(sBuffer.toString())
                    .dontTransform()
                    .dontAnimate()
                    .override(75, 75)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(getDrawable)

                    .transforms  (new BorderRoundTransform(context,10 ,1))
                        .into(imageView);
        }
    }


    /**
     * Loads the URL as given, with no resize suffix and no null view or finishing-activity check;
     * corner and strokeWidth go straight to BorderRoundTransform.
     */
    public static void loadRoundCorner(Context context,String url, ImageView iv, int corner, int strokeWidth) {
        if (StringUtil.isEmpty(url)) {
            return;
        }

        GlideApp.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new BorderRoundTransform(context, corner, strokeWidth))
                .into(iv);


    }


    /**
     * Terminal circular loader for most avatar paths: the view's own context decides whether to
     * skip, and placeholder is shown both while loading and on failure.
     */
    public static void loadWithPlaceholder(Context context, String url, final ImageView imageView, final int placeholder) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .transform(new CircleCrop())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // On failure the placeholder resource is set directly, so it appears
                            // without the circle crop; returning true stops Glide from applying
                            // its error drawable as well.
                            imageView.setImageResource(placeholder);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // The drawable is set here and true is returned, so Glide does not
                            // also deliver it to the view target.
                            imageView.setImageDrawable((Drawable) resource);
                            return true;
                        }
                    })
                    .into(imageView);
        }

    }

    /**
     * errorPlaceholder serves as both placeholder and error image; targetWidth and targetHeight
     * reach only GiftImageTransform.
     */
    public static void loadGift(String url, final ImageView imageView, int errorPlaceholder, int targetWidth, int targetHeight) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(errorPlaceholder).error(errorPlaceholder)
                    .centerCrop().transform(new GiftImageTransform(targetWidth, targetHeight));
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }


    /**
     * Circular loader bound to the fragment's lifecycle with the same listener behaviour as
     * loadWithPlaceholder, but without its null and finishing checks.
     */
    public static void loadFragmentImage(Fragment fragment, String url, final ImageView imageView, final int placeholder) {
        GlideApp.with(fragment)
                .load(url)
                .transform(new CircleCrop())
                .placeholder(placeholder).error(placeholder)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        imageView.setImageResource(placeholder);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable((Drawable) resource);
                        return true;
                    }
                })
                .into(imageView);
    }

    /**
     * Loads the URL unchanged, center-crops, then rounds by radius pixels, with defaultResource as
     * placeholder and error image.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int defaultResource, int radius) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(url)
                    .dontAnimate()
                    .placeholder(defaultResource)
                    .transforms(new CenterCrop(), new RoundedCorners(radius))
                    .error(defaultResource)
                    .into(imageView);
        }
    }

    /**
     * Terminal loader for unshaped images: no transform, no animation, defaultResource while
     * loading and on error; loadImageSized passes an empty URL here to get defPic onto the view.
     */
    public static void loadPlainImage(Context context, String url, ImageView imageView, int defaultResource) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(url)
                    .dontAnimate()
                    .placeholder(defaultResource)
                    .error(defaultResource)
                    .into(imageView);
        }
    }

    /**
     * Fragment-bound counterpart of loadPlainImage without the null and finishing checks.
     */
    public static void loadFragmentPlain(Fragment fragment, String url, ImageView imageView, int defaultResource) {
        GlideApp.with(fragment).load(url)
                .dontAnimate()
                .placeholder(defaultResource)
                .error(defaultResource)
                .into(imageView);
    }


    /**
     * Loads the resource id itself through Glide, so the same drawable also serves as placeholder
     * and error.
     */
    public static void loadResourceImage(Context context, ImageView imageView, int defaultResource) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(defaultResource)
                    .placeholder(defaultResource)
                    .error(defaultResource)
                    .into(imageView);
        }
    }


    /**
     * Local file with a placeholder but no error drawable, so a failed decode leaves the
     * placeholder.
     */
    public static void loadFileImage(Context context, File file, ImageView imageView, int defaultResource) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(file)
                    .dontAnimate()
                    .placeholder(defaultResource)
                    .into(imageView);
        }
    }

    /**
     * Local file with no placeholder or error image.
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(file)
                    .dontAnimate()
                    .into(imageView);
        }
    }


    /**
     * Loads the URL unchanged, with no resize suffix, placeholder or error image.
     */
    public static void loadOriginal(Context context, String url, ImageView imageView) {
        if(imageView != null && imageView.getContext() !=null){
            if(ContextUtils.isActivityFinish(imageView.getContext())){
                return;
            }
            GlideApp.with(imageView.getContext()).load(url)
                    .dontAnimate()
                    .into(imageView);
        }
    }


    /**
     * Going into a SimpleTarget means the request is not attached to the view, so a later load
     * into the same view does not cancel it; the drawable is set only on success and nothing
     * changes on failure.
     */
    public static void loadFitCenter(Context context, String url, final ImageView imageView) {
        GlideApp.with(context).load(url)
                .optionalFitCenter()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {

                        imageView.setImageDrawable(drawable);
                    }
                });

    }


    /**
     * Rounds by the common cover corner dimension without a center crop, so corners apply to the
     * image as scaled by the view.
     */
    public static void loadRoundedCover(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * URL unchanged, default cover as placeholder and error image, with no view or activity
     * checks.
     */
    public static void loadDefaultCover(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url)
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }


    /**
     * Each subscription starts a new Glide load through Single.create; the Single succeeds with
     * the drawable, or errors when the load fails or its target is cleared.
     */
    public static Single<Drawable> loadDrawable(Context context, String url) {

        return Single.create(emitter -> loadDrawableInto(context, url, emitter));
    }

    /**
     * SimpleTarget requests the original image size, and Glide calls these target methods on the
     * main thread.
     */
    private static void loadDrawableInto(Context context, String url, SingleEmitter<Drawable> emitter) throws Exception {
        GlideApp
                .with(context)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                        emitter.onSuccess(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // A clear issued by Glide for this target becomes an error on the Single.
                        emitter.onError(new Throwable("onLoadCleared"));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        emitter.onError(new Throwable("onLoadCleared"));
                    }
                });

    }


    /**
     * Circular load with a caller-chosen placeholder.
     */
    public static void loadUserHead(Context context, String url, ImageView imageView, int placeholder) {
        loadWithPlaceholder(context, url, imageView, placeholder);
    }

    /**
     * Original-size load with no placeholder.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadOriginal(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultResource) {
        loadPlainImage(context, url, imageView, defaultResource);
    }

    /**
     * Circular avatar with the default avatar drawable.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadWithPlaceholder(context, url, imageView, R.drawable.default_avatar);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView, int placeholder) {
        loadWithPlaceholder(context, url, imageView, placeholder);
    }

    /**
     * Delegates to loadAvatarThumb, so image-host URLs get the 100x100 suffix.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, boolean isCircle) {
        loadAvatarThumb(context, url, imageView, isCircle);
    }

    /**
     * Loads through loadPlainImage with the default cover, without any resize suffix.
     */
    public static void loadGiftImage(Context context, String url, ImageView imageView) {
        loadPlainImage(context, url, imageView, R.drawable.default_cover);
    }

    public static void loadBackground(Context context, String url, ImageView imageView) {
        loadPlainImage(context, url, imageView, R.drawable.default_cover);
    }

    /**
     * Both banner and ads images use loadBannerBitmap's 660x220 rounded bitmap.
     */
    public static void loadBannerImage(Context context, String url, ImageView imageView) {
        loadBannerBitmap(context, url, imageView);
    }

    public static void loadAdsImage(Context context, String url, ImageView imageView) {
        loadBannerBitmap(context, url, imageView);
    }

    /**
     * Banner icons load unchanged through loadOriginal.
     */
    public static void loadBannerIcon(Context context, String url, ImageView imageView) {
        loadOriginal(context, url, imageView);
    }

    public static String appendThumbSize(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("https://img.app.example/")) {
            if (!url.contains("?")) {
                sb.append("?imageslim");
            }
            sb.append("|imageView2/1/w/").append(size).append("/h/").append(size);
        }
        return sb.toString();
    }

    /**
     * 150-pixel square variant of appendThumbSize.
     */
    public static String thumbnailUrl(String url) {
        return appendThumbSize(url, 150);
    }

    /**
     * Shared pixel size for the load(ImageView, ...) overloads; 100 until initDefaultSize replaces
     * it with 50 dp converted to pixels.
     */
    private static int default_size = 100;

    /**
     * Needs a context for the display density; later calls overwrite the value for all callers.
     */
    public static void initDefaultSize(Context context) {
        default_size = DensityUtil.dip2px(context, 50.0);
    }

    // ============ 基础加载方法 ============

    public static void load(ImageView imageView, String url) {
        // Square thumbnail at default_size with animation allowed.
        loadWithOptions(imageView, url, default_size, true, false);
    }

    /**
     * Square thumbnail at default_size; isDontAnimate true turns off Glide's transition.
     */
    public static void load(ImageView imageView, String url, boolean isDontAnimate) {
        loadWithOptions(imageView, url, default_size, true, isDontAnimate);
    }

    /**
     * Not square: buildThumbnailUrl uses mode 2 with only a width of size.
     */
    public static void loadSized(ImageView imageView, String url, int size) {
        loadWithOptions(imageView, url, size, false, false);
    }

    // ============ 原始尺寸加载 ============

    public static void loadOriginal(ImageView imageView, String url) {
        // Original-size load with animation allowed.
        loadOriginal(imageView, url, false);
    }

    /**
     * A size of -1 makes loadIntoView skip buildThumbnailUrl and load the URL unchanged.
     */
    public static void loadOriginal(ImageView imageView, String url, boolean isDontAnimate) {
        loadWithOptions(imageView, url, -1, false, isDontAnimate);
    }

    // ============ 内部方法 ============

    public static void loadWithOptions(ImageView imageView, String url, int size,
                                        boolean isSquare, boolean isDontAnimate) {
        // The default cover is both error and placeholder, requestOptions is null and the varargs
        // transformations array is empty.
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

        // A null view returns silently; the context is taken from the view, so callers of this
        // overload never pass one.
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

        // A null context or destroyed activity shows the placeholder directly and never starts
        // Glide.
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

        // Any size of 0 or less, such as -1 from loadOriginal, keeps the URL unchanged; positive
        // sizes go through buildThumbnailUrl, which rewrites every http URL, not only image-host
        // ones.
        GlideRequest request = GlideApp.with(context)
                .load(finalUrl);

        // 如果有外部传入的transformations，先应用
        if (transformations != null && transformations.length > 0) {
            // Transforms are added before requestOptions, so options applied afterwards override
            // anything they also set.
            request = request.transforms(transformations);
        }

        // 应用外部传入的 RequestOptions（如果有的话）
        if (requestOptions != null) {
            request = request.apply(requestOptions);
        }

        // 根据 isDontAnimate 参数决定是否禁止动画
        if (isDontAnimate) {
            // dontAnimate comes after apply, so it overrides any transition setting inside
            // requestOptions.
            request = request.dontAnimate();
        }

        // 设置占位图和错误图
        request = request.placeholder(placeholder).error(error);

        // Placeholder and error were set after apply, so they take precedence over any in
        // requestOptions; into on a view cancels any earlier Glide request for that view.
        request.into(imageView);
    }

    // ============ 工具方法 ============

    /**
     * 生成缩略图 URL
     */
    public static String buildThumbnailUrl(String originUrl, boolean isSquare, int size) {
        // Null or empty input gives an empty string; URLs not starting with 'http', such as local
        // paths or content URIs, return unchanged.
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        try {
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
            // Any exception while building falls back to the unmodified URL.
            e.printStackTrace();
            return originUrl;
        }
    }

    /**
     * Width-only thumbnail in mode 2.
     */
    public static String buildThumbnailUrl(String originUrl, int size) {
        return buildThumbnailUrl(originUrl, false, size);
    }

    /**
     * 检查 Activity 是否已销毁
     */
    private static boolean isActivityDestroyed(Context context) {
        // Only an Activity context can be seen as destroyed; any other context, e.g. the
        // application context, always passes.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
