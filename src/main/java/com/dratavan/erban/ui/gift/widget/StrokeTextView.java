/*
 * Draws TextView text twice: first the text layout alone with a white stroke paint, then the
 * normal TextView drawing on top, so each glyph gets an outline around its fill.
 */
package com.dratavan.erban.ui.gift.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 带白色描边的文字：先画描边，再画正文
 */
public class StrokeTextView extends AppCompatTextView {

    private static final float STROKE_WIDTH = 4f;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout is null before the first measure; in that case only the normal text pass
        // runs.
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(Color.WHITE);
            canvas.save();
            // Moves the canvas to the text origin the TextView uses, past the left compound
            // padding and the top extended padding, so the outline lines up with the fill drawn
            // later.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with the text pass, so its style goes back to fill with zero
            // width before super.onDraw; otherwise the main text would also be drawn hollow.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }
}
