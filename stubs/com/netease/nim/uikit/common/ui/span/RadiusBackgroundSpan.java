// Stand-in for the NetEase IM UI kit's RadiusBackgroundSpan: text drawn on a rounded, padded background.
package com.netease.nim.uikit.common.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int radius;
    private final int textColor;
    private final int textSize;
    private final int paddingHorizontal;
    private final int paddingVertical;

    public RadiusBackgroundSpan(int bgColor, int radius, int textColor, int textSize, int paddingHorizontal, int paddingVertical) {
        this.bgColor = bgColor;
        this.radius = radius;
        this.textColor = textColor;
        this.textSize = textSize;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    private Paint textPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        p.setColor(textColor);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) textPaint(paint).measureText(text, start, end) + 2 * paddingHorizontal;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = textPaint(paint);
        float width = p.measureText(text, start, end) + 2 * paddingHorizontal;
        Paint.FontMetrics fm = p.getFontMetrics();
        float textTop = y + fm.ascent - paddingVertical;
        float textBottom = y + fm.descent + paddingVertical;
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, textTop, x + width, textBottom), radius, radius, bg);
        canvas.drawText(text, start, end, x + paddingHorizontal, y, p);
    }
}
