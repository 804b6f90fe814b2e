/*
 * Draws an image clipped to a circle. onDraw builds a circle from the content area (the view minus
 * its padding), clips the image to it, then strokes an optional border inside that circle.
 * setBorderColor and setBorderWidth only update the paint and redraw.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image (usually an avatar) drawn inside a circle: the view is clipped to the largest circle
 * that fits its content area, with an optional border around it.
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Reused on every draw and reset each time, so onDraw does not allocate.
     */
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Crops the image to fill the bounds, so the circle is covered with no empty corners.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100×60 view with no padding gives cx 50, cy 30 and radius 30, the smaller
        // side halved.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save/restore limits the clip to the image, so the border below is drawn without the
        // clip.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // The circle is inset by half the stroke so the border sits inside the image edge.
            // With radius 30 and width 4 it is drawn at radius 28 and covers 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
