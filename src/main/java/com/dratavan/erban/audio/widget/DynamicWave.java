/*
 * A view that animates two overlapping translucent wave bands along its bottom edge. onSizeChanged
 * builds one sine period spanning the width. Each onDraw rotates that profile by a separate offset
 * for each band, draws it column by column, advances both offsets and posts another frame. The
 * result is a continuous redraw loop while the view is shown.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 水时的波纹效果（正玄
 */
public class DynamicWave extends View {

    private int viewWidth;
    private int viewHeight;
    private float[] baseHeights;

    private float[] waveFront;
    private float[] waveBack;
    /**
     * These are the pixels each band shifts per frame; the different speeds make the two bands
     * drift against each other.
     */
    private int frontSpeed = ScreenUtil.dip2px(7);
    private int backSpeed = ScreenUtil.dip2px(5);
    private float angleStep;

    private int frontOffset;
    private int backOffset;

    private Paint paint;
    private DrawFilter drawFilter;

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#26FFFFFF"));
        //形成抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        int offsetX = 0;
        updateWaves();

        for (int i = offsetX; i < viewWidth + offsetX; i++) {
            // The profile runs from -70 to -30, so each column's top sits 130 to 170 px above the
            // bottom. The translucent paint makes the areas where both bands overlap look denser.
            canvas.drawLine(i, viewHeight - waveFront[i] - 200, i, viewHeight, paint);
            canvas.drawLine(i, viewHeight - waveBack[i] - 200, i, viewHeight, paint);
        }
        frontOffset += frontSpeed;
        backOffset += backSpeed;
        if (frontOffset >= viewWidth) {
            frontOffset = 0;
        }
        if (backOffset > viewWidth) {
            backOffset = 0;
        }
        postInvalidate();
    }

    /**
     * Rotates the profile left by each offset, so that waveFront[j] equals baseHeights[(j +
     * frontOffset) mod width]. This is done as two array copies.
     */
    private void updateWaves() {
        System.arraycopy(baseHeights, frontOffset,
                waveFront, 0,
                baseHeights.length - frontOffset);
        System.arraycopy(baseHeights, 0,
                waveFront, baseHeights.length - frontOffset,
                frontOffset);

        System.arraycopy(baseHeights, backOffset,
                waveBack, 0,
                baseHeights.length - backOffset);
        System.arraycopy(baseHeights, 0,
                waveBack, baseHeights.length - backOffset,
                backOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        frontOffset = 0;
        backOffset = 0;
        baseHeights = new float[viewWidth];
        waveFront = new float[viewWidth];
        waveBack = new float[viewWidth];

        angleStep = (float) (2.0f * Math.PI / viewWidth);
        for (int index = 0; index < viewWidth; index++) {
            // One full sine cycle spans the width, ranging from -70 to -30; e.g. a quarter of the
            // way across gives -50 + 20 = -30.
            baseHeights[index] = (float) (-50f + 20f * Math.sin(angleStep * index));
        }

    }
}
