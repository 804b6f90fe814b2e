/*
 * Inline image span that shows a placeholder drawable in text and swaps in an image fetched by URL
 * through Glide. The URL constructors start a load at once, and the listener replaces the
 * `drawable` field, gives it new bounds and asks the TextView to lay out or redraw. getDrawable
 * returns that field, so draw and getSize always use the latest image. The TextView is held
 * weakly, and the loading flag blocks a second request while one is pending.
 */
package com.dratavan.erban.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.lang.ref.WeakReference;

public class GlideImageSpan extends ImageSpan {

    /**
     * Holds the placeholder until a load succeeds and the loaded image after that; draw and
     * getSize read it through getDrawable.
     */
    private Drawable drawable;
    private String url;
    /**
     * Weak, so a pending request does not keep the view alive; each callback re-reads it and skips
     * its work once the view is gone.
     */
    private WeakReference<TextView> textViewRef;
    /**
     * Set just before submit and cleared by either callback or by a thrown exception; while it is
     * set, a load call returns without doing anything.
     */
    private boolean loading;
    /**
     * Width and height are in pixels and are used both as Glide's decode size and as the loaded
     * image's bounds.
     */
    private int width;
    private int height;

    /**
     * No URL and no view here, so no load starts and the bounds are whatever the caller set on d.
     */
    public GlideImageSpan(Drawable d) {
        super(d);
        drawable = d;
    }

    public GlideImageSpan(Drawable d, TextView textView, String url) {
        super(d);
        this.url = url;
        textViewRef = new WeakReference<>(textView);
        // Must come before the setBounds call below, because getDrawable returns this field, which
        // is still null until it is assigned.
        this.drawable = d;
        // Reserves 55 dp by 15 dp on the line before the image arrives; the listener later
        // replaces these bounds with ones derived from the image.
        getDrawable().setBounds(0, 0, UIUtil.dip2px(textView.getContext(), 55.0),
                UIUtil.dip2px(textView.getContext(), 15.0));
        loadImage();
    }

    public GlideImageSpan(Drawable d, TextView textView, String url, int width, int height) {
        super(d);
        this.url = url;
        this.textViewRef = new WeakReference<>(textView);
        this.width = width;
        this.height = height;
        this.drawable = d;
        // Unlike the other URL constructor, the size here is taken as raw pixels, not dp.
        getDrawable().setBounds(0, 0, width, height);
        loadImageResized();
    }

    private void loadImage() {
        // Skips the load when one is already pending, when there is no URL, or when the view has
        // been collected.
        if (!loading && !TextUtils.isEmpty(url) && textViewRef.get() != null) {
            // Glide does not accept requests for a destroyed activity, so the method returns
            // before touching Glide.
            if (isActivityDestroyed(textViewRef.get().getContext())) {
                return;
            }
            try {
                loading = true;
                // submit() loads with no view target, so the result reaches the span only through
                // the listener below.
                GlideApp.with(textViewRef.get())
                        .asDrawable()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .dontTransform()
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                loading = false;
                                TextView textView = textViewRef.get();
                                if (textView != null && resource != null) {
                                    drawable = resource;
                                    // Scales by the image's height in units of 15. For a 45 px
                                    // high, 90 px wide image, widthX is 3, giving 30 dp by 15 dp.
                                    // A 40 px high image gets a height of 17 dp, and one under
                                    // 15 px high counts as one unit.
                                    int widthX = Math.max(1, resource.getMinimumHeight() / 15);
                                    drawable.setBounds(0, 0,
                                            UIUtil.dip2px(textView.getContext(), resource.getIntrinsicWidth() / widthX),
                                            UIUtil.dip2px(textView.getContext(), resource.getMinimumHeight() % 15 == 0 ? 15.0 : 17.0));
                                    // The span's size changed, so the host view lays its text out
                                    // again on the main thread, as the span has no layout of its own.
                                    textView.post(() -> textView.setText(textView.getText()));
                                }

                                // True marks the resource as handled, so Glide delivers it to no
                                // target.
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                loading = false;
                                // False leaves the failure to Glide's own handling; the
                                // placeholder stays on screen.
                                return false;
                            }
                        }).submit();
            } catch (Exception e) {
                // Clears the flag so it does not stay set after a request that failed to start.
                loading = false;
                e.printStackTrace();
            }
        }
    }

    private boolean isActivityDestroyed(Context context) {
        // Only an Activity context can be checked; any other context counts as alive.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private void loadImageResized() {
        if (!loading && !TextUtils.isEmpty(url) && textViewRef.get() != null) {
            if (isActivityDestroyed(textViewRef.get().getContext())) {
                return;
            }
            try {
                loading = true;
                // Same request as loadImage, but Glide decodes at width by height, and the loaded
                // image keeps exactly that size.
                GlideApp.with(textViewRef.get())
                        .asDrawable()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .dontTransform()
                        .override(width, height)
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {

                                loading = false;
                                TextView textView = textViewRef.get();
                                if (textView != null && resource != null) {
                                    drawable = resource;
                                    drawable.setBounds(0, 0, width, height);
                                    // The new bounds match the placeholder's, so the line size
                                    // does not change and a redraw is enough, unlike loadImage,
                                    // which sets the text again.
                                    textView.postInvalidate();
                                }

                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {

                                loading = false;
                                return false;
                            }
                        }).submit();
            } catch (Exception e) {
                loading = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    //------------- 重写 draw 方法
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) return;
        // Save and restore keep the translate from shifting whatever is drawn after this span.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;// 默认底部对齐
        // For baseline alignment the image is raised by the descent, so its bottom sits on the
        // baseline instead of the line bottom.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_BOTTOM) {
            // centre the drawable on the text line
            transY = (fm.descent + y + (y + fm.ascent)) / 2 - b.getBounds().bottom / 2;
        }
        // Worked example for ALIGN_BOTTOM: baseline y 40, ascent -28, descent 8 and a 30 px high
        // image give (8 + 40 + 12) / 2 - 15 = 15, so the image covers 15 to 45 around the text
        // centre at 30.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            // The metrics are adjusted only when the layout passes an object to fill in; the width
            // is returned either way.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int halfDrHeight = (rect.bottom - rect.top) / 2;
                int quarterFontHeight = fontHeight / 4;
                // The line height becomes the image height, shifted up by a quarter of the font
                // height; for example, a 40 px font and a 30 px image give ascent -25 and descent
                // 5.
                fm.ascent = -(halfDrHeight + quarterFontHeight);
                fm.descent = halfDrHeight - quarterFontHeight;

                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            // Width is the image's right edge plus a 3 dp gap after it.
            return rect.right + DensityUtil.dp(BasicConfig.INSTANCE.getAppContext(), 3.0F);
        } else {
            return 0;
        }
    }

}
