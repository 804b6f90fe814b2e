// Stand-in for RollingText: a text view that rolls from the old text to the new; here it runs the roll as one
// animator over the duration and shows the new text when it ends (or at once when not animated).
package com.yy.mobile.rollingtextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.LinkedHashSet;
import java.util.Set;

public class RollingTextView extends TextView {

    private final Set<Character> charOrder = new LinkedHashSet<>();
    private CharOrderStrategy charStrategy = Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN);
    private long animationDuration = 750L;
    private ValueAnimator animator;
    private CharSequence targetText = "";

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the text, rolling to it when animate is true. */
    public void setText(CharSequence text, boolean animate) {
        targetText = text;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            super.setText(text);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        final float distance = getTextSize() * (charStrategy.getDirection() == Direction.SCROLL_UP ? 1 : -1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                setTranslationY(distance * (1 - fraction) * (fraction < 1 ? 1 : 0));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                RollingTextView.super.setText(targetText);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setTranslationY(0);
            }
        });
        animator.start();
    }

    /** Adds characters that roll through one another in this order. */
    public void addCharOrder(CharSequence orderList) {
        for (int i = 0; i < orderList.length(); i++) {
            charOrder.add(orderList.charAt(i));
        }
    }

    public void setCharStrategy(CharOrderStrategy charStrategy) {
        this.charStrategy = charStrategy;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }
}
