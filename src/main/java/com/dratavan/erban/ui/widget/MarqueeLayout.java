/*
 * Holds one single-line white TextView that is measured at its natural width. startMarquee
 * animates its translationX linearly from the layout's width to minus the text width, so every run
 * moves at the same speed whatever the text length. Starting a new run cancels the previous one,
 * and detaching cancels the current one.
 */
package com.dratavan.erban.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 跑马灯：the text enters at the right edge and scrolls left until it has left the view, once;
 * the listener hears when the run ends.
 */
public class MarqueeLayout extends FrameLayout {
    /**
     * The scroll speed; the duration of each run is derived from the distance to travel.
     */
    private static final float PIXELS_PER_SECOND = 150f;

    private final TextView textView;
    private AnimatorEndListener animatorEndListener;
    private ObjectAnimator animator;

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setTextColor(0xFFFFFFFF);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setOnAnimatorListener(AnimatorEndListener listener) {
        animatorEndListener = listener;
    }

    public void startMarquee() {
        // Posted so the widths are read later rather than at call time, when the view may not yet
        // have been laid out.
        post(() -> {
            if (animator != null) {
                // Cancelling an Animator also fires onAnimationEnd, so the listener hears about a
                // run that was cut short too.
                animator.cancel();
            }
            float from = getWidth();
            float to = -textView.getMeasuredWidth();
            animator = ObjectAnimator.ofFloat(textView, "translationX", from, to);
            animator.setInterpolator(new LinearInterpolator());
            // Example: a 300 px layout and 450 px of text give 750 px to travel, and 750 / 150 ×
            // 1000 = 5000 ms.
            animator.setDuration((long) ((from - to) / PIXELS_PER_SECOND * 1000));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animatorEndListener != null) {
                        animatorEndListener.onAnimationEnd2(animation);
                    }
                }
            });
            animator.start();
        });
    }

    /** The text is measured at its full width, not the layout's, so all of it scrolls through. */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the run while the view is detached; because the cancel fires onAnimationEnd, the
        // end listener is also called here.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface AnimatorEndListener {
        void onAnimationEnd2(Animator animation);
    }
}
