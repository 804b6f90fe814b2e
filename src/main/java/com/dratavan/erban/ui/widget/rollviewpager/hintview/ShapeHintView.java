/*
 * Row of image views marking which page of a pager is current, with subclasses supplying the
 * selected and normal drawables. init clears old dots, applies the gravity code, builds count dots
 * that share one normal drawable and selects the first. setCurrent then swaps backgrounds between
 * the previously marked dot and the new one, tracked by currentIndex.
 */
package com.dratavan.erban.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.ui.widget.rollviewpager.HintView;

/**
 * desc:
 * 形状的hintview 适合小圆点、方形的样式
 */

public abstract class ShapeHintView extends LinearLayout implements HintView {
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private int dotCount = 0;
    private int currentIndex = 0;
    private ImageView[] dots;

    public ShapeHintView(Context context) {
        super(context);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Drawable createSelectedDrawable();

    public abstract Drawable createNormalDrawable();

    @Override
    public void init(int count, int gravity) {
        // Removing old children and resetting currentIndex lets init run again with a different
        // count without stale dots or an index past the new array.
        removeAllViews();
        currentIndex = 0;
        setOrientation(HORIZONTAL);
        // 0：居左，1：居中，2：居右
        switch (gravity) {
            // Codes other than 0, 1 and 2 match no case and leave the current gravity in place.
            case 0:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 2:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
        }

        dotCount = count;
        dots = new ImageView[count];
        // Each drawable is made once per init, and the same instance is set on every dot.
        selectedDrawable = createSelectedDrawable();
        normalDrawable = createNormalDrawable();
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, 10 on each side, not scaled by density.
            params.setMargins(10, 0, 10, 0);
            dots[i].setLayoutParams(params);
            dots[i].setBackgroundDrawable(normalDrawable);
            addView(dots[i]);
        }
        // With a count of 0 the range check in setCurrent fails, so nothing is selected and no
        // array access happens.
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Out-of-range indexes are ignored. With 3 dots and currentIndex 0, setCurrent(2) sets dot
        // 0 to normal, dot 2 to selected and stores 2; setCurrent(3) or setCurrent(-1) changes
        // nothing.
        if (current >= 0 && current <= dotCount - 1) {
            dots[currentIndex].setBackgroundDrawable(normalDrawable);
            dots[current].setBackgroundDrawable(selectedDrawable);
            currentIndex = current;
        }
    }
}
