/*
 * Text view for unread-count badges that draws its own number centred and sizes itself as a pill
 * no narrower than it is tall. setNumber stores the text and redraws. onMeasure widens the view
 * only for numbers of two or more characters. onDraw centres the text using a baseline offset
 * computed once from the paint's font metrics.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;

/**
 * 消息红点数字控件
 */

public class RedPointView extends AppCompatTextView {

    private int padding;
    private Rect textBounds;
    private String number;
    private TextPaint textPaint;
    private float baselineOffset;

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointView, 0, 0);
        // Blank space on each side of the number, defaulting to 5dp converted to pixels.
        padding = typedArray.getDimensionPixelOffset(0, DensityUtil.dip2px(context, 5.0));
        typedArray.recycle();

        textBounds = new Rect();
        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Distance from the vertical centre down to the baseline; ascent is negative, so this is
        // (|ascent| - descent) / 2. For example, ascent -20 and descent 6 give 20 - 13 = 7.
        baselineOffset = -fontMetrics.ascent - (-fontMetrics.ascent + fontMetrics.descent) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used as the height whatever the spec mode is.
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        int numberMinWidth = 0;
        // A single character leaves the width at 2 * padding, and the max below then makes the
        // view at least as wide as it is tall, giving a circle for one digit.
        if (!TextUtils.isEmpty(number) && number.length() >= 2) {
            textBounds.setEmpty();
            textPaint.getTextBounds(number, 0, number.length(), textBounds);
            numberMinWidth = textBounds.width();
        }
        numberMinWidth += padding * 2; // 数字两边留出的空白
        // For example, height 40, padding 10 and text 30 wide give max(50, 40), so the pill is
        // 50x40.
        setMeasuredDimension(Math.max(numberMinWidth, contentHeight), contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(number)) {
            canvas.drawText(number, getWidth() / 2f, getHeight() / 2f + baselineOffset, textPaint);
        }
    }

    public void setNumber(String number) {
        this.number = number;
        // invalidate only redraws without requesting a new measure, so the width follows the new
        // number only on the next layout pass.
        invalidate();
    }
}
