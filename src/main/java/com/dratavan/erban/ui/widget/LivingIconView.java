/*
 * Image view that loops a frame animation while it is attached to a window. The constructor loads
 * the animation from the styled attribute at index 0, or living_icon_animation if unset, and gives
 * the view a 9 dip square size. Two flags, animating and attached, keep start and stop in step.
 * Attach starts the animation and detach stops it. playFrames starts it only while the view is
 * attached and not already animating; pauseFrames stops it.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;

public class LivingIconView extends AppCompatImageView {
    private int color;
    private int animationResId;
    private AnimationDrawable animation;
    //图片是否在动播放 标志
    private volatile boolean animating;
    //本view是否已attach到窗口 标志
    private volatile boolean attached;

    public LivingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.color = 0xFFFF0000;
        this.animating = false;
        this.attached = false;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LivingIconView);
        animationResId = a.getResourceId(0, R.drawable.living_icon_animation);
        a.recycle();
        setupDrawable(context);
    }

    private void setupDrawable(Context context) {
        // The resource must be an AnimationDrawable, or this cast fails. setOneShot(false) makes
        // the frames repeat.
        animation = (AnimationDrawable) context.getResources().getDrawable(animationResId);
        animation.setOneShot(false);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImageDrawable(animation);
        float dipSize = 9;
        int dimen = DensityUtil.dip2px(context, dipSize);
        setLayoutParams(new ViewGroup.LayoutParams(dimen, dimen));
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Restarts playback when the view returns to a window, unless it is already marked as
        // animating.
        if (animating == false && animation != null) {
            animating = true;
            //开始播放动画
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (animation != null) {
            animation.stop();
        }
        // Cleared after the stop so that the next attach or playFrames starts the animation again.
        animating = false;
    }

    /**
     * 开始播放动画
     */
    public void playFrames() {
        // Calls made before attach do nothing, because onAttachedToWindow starts the animation
        // anyway.
        if (animating == false && attached && animation != null) {
            animating = true;
            animation.start();
        }
    }

    /**
     * 停止动画播放
     */
    public void pauseFrames() {
        // The flag is cleared even if there is no drawable, so a later playFrames can still try to
        // start.
        animating = false;
        if (animation != null) {
            animation.stop();
        }
    }
}
