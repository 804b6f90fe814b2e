/*
 * Animates an impact number along a path inside this layout. The path animator is built from the
 * HeartLayout styleable attributes at construction. Each showImpactValue call inflates a stroked
 * text label and hands it, with this layout as parent, to the animator. Clearing stops every
 * child's animation and then removes all children.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.widget.StrokeTextView;
import com.dratavan.xchat_android_library.heart.AbstractPathAnimator;
import com.dratavan.xchat_android_library.heart.PathAnimator;

public class ImpactValueLayout extends RelativeLayout {

    private AbstractPathAnimator animator;

    public ImpactValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ImpactValueLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.HeartLayout, defStyle, 0);
        // The config is read before recycle because the TypedArray can't be used afterwards.
        animator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(a));
        a.recycle();
    }

    public AbstractPathAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(AbstractPathAnimator animator) {
        // Children started by the old animator are stopped and removed before it is replaced.
        clearAnimation();
        this.animator = animator;
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }

    public void showImpactValue(int value) {
        final View container = LayoutInflater.from(getContext()).inflate(R.layout.monster_impact_value_view, null);
        StrokeTextView model = container.findViewById(R.id.room_monster_impact_value);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        model.setLayoutParams(lp);

        // A value of 5 is shown as "-5".
        model.setText("-" + String.valueOf(value));
        // Passes the text view, not the inflated container, to the animator along with this
        // layout.
        animator.start(model, this);
    }
}
