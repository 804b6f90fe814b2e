/*
 * Plays a staggered fly-out animation of prize images toward a point below the center of an end
 * view. setEndView stores that point after layout. showPrizes releases one URL every 500 ms and
 * loads it with Glide on the main thread. addPrizeView attaches an ImageView, animates it for 1500
 * ms and detaches it afterwards. targetX and targetY hold zero until setEndView's posted update
 * has run, so that update must come before showPrizes for a correct destination. Pending emissions
 * are disposed when the layer leaves the window.
 */
package com.dratavan.erban.treasure_box.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * @function: 奖品展示遮罩
 */

public class PrizeCover2 extends FrameLayout {

    /**
     * Used by Glide and to construct the animated ImageViews.
     */
    private Context context;
    /**
     * Source of each image's horizontal offset at 80% of its run.
     */
    private Random random;
    /**
     * Square Glide override size in pixels, 80dp converted once when the field is initialized.
     */
    private int imageSize = ScreenUtil.dip2px(80);
    /**
     * Handle to the most recent showPrizes stream, disposed in onDetachedFromWindow.
     */
    private Disposable disposable;
    /**
     * Destination in pixels set by updateEndPosition and measured against this layer's center.
     */
    private int targetX, targetY;

    public PrizeCover2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        random = new Random();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void showPrizes(List<PrizeInfo> prizeInfos) {
        if (ListUtils.isEmpty(prizeInfos)) {
            return;
        }
        int size = prizeInfos.size();
        // Array copy lets the emitted Long index pick its prize directly.
        final PrizeInfo[] infos = new PrizeInfo[prizeInfos.size()];
        int index = 0;
        for (PrizeInfo prizeInfo : prizeInfos) {
            infos[index] = prizeInfo;
            index++;
        }
        // Emits indices 0 through size-1 spaced 500 ms apart, starting at once; four prizes fire
        // at 0, 500, 1000 and 1500 ms. A prize with an empty URL is dropped yet still uses its
        // slot. The main-thread hop is needed for Glide and view updates.
        disposable = Flowable.intervalRange(0, size, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function<Long, Publisher<String>>) position -> Flowable.just(infos[position.intValue()].getPrizeImgUrl()))
                .filter((Predicate<String>) url -> !TextUtils.isEmpty(url))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) url -> loadPrizeImage(url));
    }

    private void loadPrizeImage(String url) throws Exception {
        // Only a decoded bitmap reaches onResourceReady, so a failed load produces no view. This
        // target ignores the placeholder and error drawables.
        GlideApp.with(context)
                .asBitmap()
                .override(imageSize)
                .load(url)
                .error(R.drawable.icon_gold)
                .placeholder(R.drawable.icon_gold)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        addPrizeView(resource);
                    }
                });
    }

    private void addPrizeView(Bitmap resource) {
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image begins centered horizontally, 100dp from the top, which is the origin of its
        // translations.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ScreenUtil.dip2px(100);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(resource);
        addView(imageView);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Horizontal swerve within a quarter width either side. With a width of 800, nextInt(400)
        // gives 0..399; minus 200 gives -200..199.
        int randomX = random.nextInt(getWidth() / 2) - getWidth() / 4;

        Keyframe xFrame1 = Keyframe.ofFloat(0, 0);
        Keyframe xFrame2 = Keyframe.ofFloat(0.8f, randomX);
        // A keyframe's interpolator governs the stretch ending at that keyframe, so both
        // horizontal legs ease in and out.
        xFrame2.setInterpolator(new AccelerateDecelerateInterpolator());
        // The image starts centered on getWidth()/2, so this last offset moves its center onto
        // targetX.
        Keyframe xFrame3 = Keyframe.ofFloat(1, targetX - centerX);
        xFrame3.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder frameX = PropertyValuesHolder.ofKeyframe("translationX", xFrame1, xFrame2, xFrame3);

        Keyframe yFrame1 = Keyframe.ofFloat(0, 0);
        // Vertical offsets use the layer's center as reference. With height 1200 and targetY 900,
        // centerY is 600, giving 150 at 80% of the run and 100 at the end.
        Keyframe yFrame2 = Keyframe.ofFloat(0.8f, (targetY - centerY) / 2f);
        yFrame2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe yFrame3 = Keyframe.ofFloat(1, (targetY - centerY) / 3f);
        yFrame3.setInterpolator(new AccelerateDecelerateInterpolator());
        PropertyValuesHolder frameY = PropertyValuesHolder.ofKeyframe("translationY", yFrame1, yFrame2, yFrame3);

        // Scale climbs in equal steps from 0.2 to 1 by 80% of the run, then falls back to 0.2
        // during the final 300 ms.
        Keyframe scaleFrame1 = Keyframe.ofFloat(0, 0.2f);
        Keyframe scaleFrame2 = Keyframe.ofFloat(0.2f, 0.4f);
        Keyframe scaleFrame3 = Keyframe.ofFloat(0.4f, 0.6f);
        Keyframe scaleFrame4 = Keyframe.ofFloat(0.6f, 0.8f);
        Keyframe scaleFrame5 = Keyframe.ofFloat(0.8f, 1);
        Keyframe scaleFrame6 = Keyframe.ofFloat(1, 0.2f);
        PropertyValuesHolder frameScaleX = PropertyValuesHolder.ofKeyframe("scaleX", scaleFrame1, scaleFrame2, scaleFrame3, scaleFrame4, scaleFrame5, scaleFrame6);
        PropertyValuesHolder frameScaleY = PropertyValuesHolder.ofKeyframe("scaleY", scaleFrame1, scaleFrame2, scaleFrame3, scaleFrame4, scaleFrame5, scaleFrame6);

        // Runs last 1500 ms while images may arrive every 500 ms, so more than one image can be
        // animating at a time.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, frameScaleX, frameScaleY, frameY, frameX);
        animator.setDuration(1500);
        animator.start();
        // Each finished image detaches itself so the layer does not accumulate them.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
        });
    }

    public void setEndView(View endView) {
        // The resource is read immediately, while the end view's geometry is read in a posted
        // runnable after it has been laid out.
        float correction = endView.getResources().getDimension(R.dimen.dp_100);
        endView.post(() -> updateEndPosition(endView, correction));
    }

    private void updateEndPosition(View endView, float correction) {
        // Coordinates come from the end view's parent space and are used as-is in this layer. An
        // end view at y 500 with height 100 gives 550 plus the correction, which pushes the target
        // below its center.
        targetX = (int) (endView.getX() + endView.getWidth() / 2);
        targetY = (int) (endView.getY() + endView.getHeight() / 2 + correction);
    }
}
