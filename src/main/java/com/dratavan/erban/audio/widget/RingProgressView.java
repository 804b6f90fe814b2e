/*
 * A view that draws a ring track and a clockwise progress arc starting at twelve o'clock. Colours,
 * stroke width, progress and maximum come from layout attributes read in the constructor.
 * onSizeChanged fixes a square arc area from the measured width, and onDraw sweeps progress as a
 * share of 360 degrees. setCurrentProgress triggers a redraw, while setMaxProgress only takes
 * effect at the next draw.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;

/**
 * description：圆环进度
 */
public class RingProgressView extends View {

    private int viewWidth;
    //底部圆环的颜色
    private int backgroundColor = 0xffffff;
    //进度颜色
    private int progressColor = 0xffffffff;
    //宽度
    private int strokeWidth = ScreenUtil.dip2px(4);
    //当前进度
    private int progress = 0;
    // 最大进度
    private int maxProgress = 100;

    private Paint paint;
    private RectF arcBounds;

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the RingProgressView styleable, so reordering that
        // declaration changes which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        backgroundColor = typedArray.getColor(2, backgroundColor);
        progressColor = typedArray.getColor(3, progressColor);
        strokeWidth = (int) typedArray.getDimension(4, strokeWidth);
        progress = typedArray.getInt(0, progress);
        maxProgress = typedArray.getColor(1, maxProgress);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Round caps give the arc rounded ends instead of flat ones.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        // The width is used for both axes, with half the stroke inset on every side, so a square
        // view gets an arc that reaches its edges without clipping. strokeWidth / 2 is integer
        // division.
        arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2, viewWidth - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = viewWidth / 2;
        float y = viewWidth / 2;
        float radius = (viewWidth / 2 - strokeWidth / 2);

        paint.setColor(backgroundColor);
        canvas.drawCircle(x, y, radius, paint);

        paint.setColor(progressColor);
        // The sweep uses integer arithmetic; e.g. progress 25 of 100 gives 90 degrees.
        canvas.drawArc(arcBounds, -90, progress * 360 / maxProgress, false, paint);
    }

    public int getCurrentProgress() {
        return progress;
    }

    /**
     * 设置当前进度
     *
     * @param progress 当前进度
     */
    public void setCurrentProgress(int progress) {
        // Only the upper bound is clamped. postInvalidate lets this be called from a non-UI
        // thread.
        this.progress = progress > maxProgress ? maxProgress : progress;
        postInvalidate();
    }

    /**
     * 获取最大进度
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
