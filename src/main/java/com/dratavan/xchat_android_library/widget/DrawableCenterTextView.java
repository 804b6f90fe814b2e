/*
 * Shifts the canvas before the normal TextView drawing so that a left compound drawable and the
 * text, measured as one line, sit centred as a group.
 */
package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose left drawable and text are centred together.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float contentWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
                    + getCompoundDrawablePadding();
            // With width 300, no padding, text 100 wide, drawable 24 and padding 8, the content is
            // 132 wide and the canvas moves right by 84. Without a left drawable nothing shifts.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
