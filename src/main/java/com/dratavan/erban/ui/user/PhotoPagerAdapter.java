/*
 * Supplies the pages of a photo pager, one per UserPhoto in the list given to the constructor.
 * Each page inflates a layout with two image views, then loads the photo as a bitmap only to
 * measure it. Photos whose integer height-to-width quotient is at most 6 go to the zoomable touch
 * view; taller ones are downloaded as a file and shown in the subsampling view. Taps on either
 * view are forwarded to the one OnTapListener from setOnTapListener, read at tap time. The page
 * view itself is the key object later handed to isViewFromObject and destroyItem.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * <p> 图片列表Adapter </p>
 *
 */

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Kept as given; getCount reports 0 when it is null, while instantiateItem reads it directly
     * by position.
     */
    private final ArrayList<UserPhoto> photos;

    public PhotoPagerAdapter(Context context, ArrayList<UserPhoto> photos) {
        contextRef = new WeakReference<Context>(context);
        this.photos = photos;

    }

    /**
     * Weak so the adapter does not hold the hosting screen; instantiateItem falls back to the
     * application context once it has been cleared.
     */
    private WeakReference<Context> contextRef;

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    public interface OnTapListener {
        void onTap();
    }

    /**
     * Shared by every page; null means taps do nothing.
     */
    private PhotoPagerAdapter.OnTapListener onTapListener;

    public void setOnTapListener(PhotoPagerAdapter.OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = contextRef.get();
        if (context == null) {
            context = BasicConfig.INSTANCE.getAppContext();

        }
        final View v = LayoutInflater.from(context).inflate(R.layout.layouot_show_photo_item, null);
        final ImageViewTouch touchView = v.findViewById(R.id.imagetouch);
        final SubsamplingScaleImageView bigImage = v.findViewById(R.id.big_image);

        final UserPhoto photo = photos.get(position);

        // 容错
        final Context backupCtx = v != null && v.getContext() != null
                ? v.getContext() : context.getApplicationContext();

        // Glide is tied to the inflated view's context when it has one, otherwise to the
        // application context of the resolved context.
        GlideApp.with(backupCtx)
                .asBitmap()
                .load(photo.getPhotoUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Integer division: a 1080x6480 bitmap gives 6 and stays in the touch
                        // view, 1080x7560 gives 7 and takes the long-image branch, and any image
                        // wider than tall gives 0.
                        if (height / width <= 6) {
                            touchView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                            // The first load only measured the bitmap; the touch view is filled by
                            // a second load of the same URL through ImageLoader with the
                            // application context.
                            ImageLoader.loadImage(BasicConfig.INSTANCE.getAppContext(), photo.getPhotoUrl(), touchView);
                            touchView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                                @Override
                                public void onSingleTapConfirmed() {
                                    if (onTapListener != null) {
                                        onTapListener.onTap();
                                    }
                                }
                            });
                            // Only one of the two views is left visible on each page.
                            touchView.setVisibility(View.VISIBLE);
                            bigImage.setVisibility(View.GONE);
                        } else {
                            touchView.setVisibility(View.GONE);
                            bigImage.setVisibility(View.VISIBLE);
                            bigImage.setMinScale(2f);
                            bigImage.setMaxScale(10f);
                            bigImage.setDoubleTapZoomScale(3f);
                            bigImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onTapListener != null) {
                                        onTapListener.onTap();
                                    }
                                }
                            });

                            // 长图：下载原图文件后交给大图控件显示
                            GlideApp.with(backupCtx)
                                    .load(photo.getPhotoUrl())
                                    .downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(File resource, Transition<? super File> transition) {
                                            // downloadOnly yields the downloaded file, which the
                                            // subsampling view decodes in tiles; the state starts
                                            // it at scale 2, equal to the minimum set above,
                                            // centred on source point (0, 0).
                                            bigImage.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(2f, new PointF(0, 0), 0));
                                        }
                                    });
                        }
                    }
                });

        // The page is attached right away; the Glide callbacks fill its views later.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
