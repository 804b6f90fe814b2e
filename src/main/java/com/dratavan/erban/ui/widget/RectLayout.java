/*
 * RelativeLayout whose height is derived from its measured width times a ratio read from the
 * RectLayout styleable, so it keeps a fixed aspect ratio. A ratio of zero or below, including the
 * default -1, leaves normal measurement untouched.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratavan.erban.R;

/**
 * 矩形布局
 */
public class RectLayout extends RelativeLayout {
    private float ratio = -1;

    public RectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性，即比例
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectLayout, defStyle, 0);
        // Index 0 is the first attribute of the RectLayout styleable; when it is absent, -1 comes
        // back and the ratio is ignored.
        ratio = a.getFloat(0, -1);
        a.recycle();
    }

    public RectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This pass only finds the width. For example, width 300 and ratio 0.5 give an exact
        // height of 150 below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // 比例<=0就不修改高度
        if (ratio > 0) {
            // 通过比例得出高度
            int mHeight = (int) (getMeasuredWidth() * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
