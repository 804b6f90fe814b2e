/*
 * A view of rounded vertical bars that pulse while animating. Defaults set in the constructor are
 * overridden from layout attributes, and onSizeChanged then builds the bar heights, positions and
 * rectangles. onDraw either draws the bars at rest in the inactive colour or, while animating,
 * stretches and squeezes them by the animator fraction in the active colour. startAnimation and
 * stopAnimation switch between these two modes, and attach and detach pause and resume the
 * animator.
 */
package com.dratavan.erban.audio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description：声音条动效
 */
public class VoiceLine extends View {
    /**
     * 样式
     */
    private int lineStyle = 1;
    /**
     * 矩形宽度
     */
    private float barWidth;
    /**
     * 矩形高度数组
     */
    private List<Integer> barHeights = new ArrayList<>();
    /**
     * 矩形顶部坐标数组
     */
    private List<Float> barTops = new ArrayList<>();
    /**
     * 矩形底部坐标数组
     */
    private List<Float> barBottoms = new ArrayList<>();
    /**
     * 圆角半径
     */
    private float barRadius;
    /**
     * 矩形间隙
     */
    private float barGap;
    /**
     * 矩形条数
     */
    private int barCount;
    /**
     * 矩形最小高度
     */
    private float minBarHeight;
    /**
     * 矩形最大高度
     */
    private float maxBarHeight;

    private float animFraction;
    /**
     * Bars no taller than this grow during the animation and taller ones shrink; the middle bar
     * grows whatever its height.
     */
    private float threshold;

    private Paint paint;
    private RectF[] bars;
    private int activeColor;
    private int inactiveColor;
    private boolean animating;
    private ValueAnimator animator;

    public VoiceLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barWidth = ScreenUtil.dip2px(3);
        barRadius = barWidth / 2;
        barGap = barWidth;
        barCount = 5;
        minBarHeight = ScreenUtil.dip2px(15);
        maxBarHeight = ScreenUtil.dip2px(28);
        // This is the midpoint of the height range; with the defaults of 15 dp and 28 dp it is
        // 21.5 dp.
        threshold = (maxBarHeight - minBarHeight) / 2 + minBarHeight;
        animating = false;
        readAttributes(context, attrs);
        initAnimation();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceLine);
        lineStyle = typedArray.getInt(5, lineStyle);
        barWidth = typedArray.getDimension(6, barWidth);
        // -1 as an ARGB int is opaque white, the fallback used when no colour is set.
        activeColor = typedArray.getColor(0, -1);
        inactiveColor = typedArray.getColor(4, -1);
        barRadius = barWidth / 2;
        barGap = barWidth;
        barCount = typedArray.getInt(1, barCount);
        // Style 2 fixes nine bars, ignoring the count attribute, to match the nine heights set in
        // onSizeChanged.
        if (lineStyle == 2) {
            barCount = 9;
        }
        bars = new RectF[barCount];
        minBarHeight = typedArray.getDimension(3, minBarHeight);
        maxBarHeight = typedArray.getDimension(2, maxBarHeight);
        if (lineStyle == 2) {
            // With a fixed 10 dp threshold, style 2's bars of 10, 6 and 7 dp grow, while its bars
            // of 16, 12, 19 and 11 dp shrink.
            threshold = ScreenUtil.dip2px(10);
        } else {
            threshold = (maxBarHeight - minBarHeight) / 2 + minBarHeight;
        }
        typedArray.recycle();
    }

    private void initAnimation() {
        paint = new Paint();
        paint.setColor(activeColor);
        paint.setStyle(Paint.Style.FILL);
        // Animating from 0 to 1 over 500 ms, repeating in reverse, makes the fraction rise and
        // fall indefinitely; only the fraction is read.
        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        animFraction = animation.getAnimatedFraction();
        this.postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Heights are rebuilt on every size change, and the widths set below replace any width
        // read from attributes.
        barHeights.clear();
        if (lineStyle != 2) {
            for (int i = 0; i < barCount; i++) {
                if (i == 0) {
                    barHeights.add((int) maxBarHeight);
                } else if (i == barCount - 1) {
                    barHeights.add((int) maxBarHeight);
                } else {
                    barHeights.add((int) minBarHeight);
                }
            }
            barWidth = ScreenUtil.dip2px(6);
            barRadius = barWidth / 2;
            barGap = barWidth;
        } else {
            barHeights.add(ScreenUtil.dip2px(10));
            barHeights.add(ScreenUtil.dip2px(16));
            barHeights.add(ScreenUtil.dip2px(10));
            barHeights.add(ScreenUtil.dip2px(6));
            barHeights.add(ScreenUtil.dip2px(10));
            barHeights.add(ScreenUtil.dip2px(12));
            barHeights.add(ScreenUtil.dip2px(19));
            barHeights.add(ScreenUtil.dip2px(11));
            barHeights.add(ScreenUtil.dip2px(7));
            barWidth = ScreenUtil.dip2px(3);
            barRadius = barWidth / 2;
            barGap = barWidth;
        }

        float[] barLeftX = new float[barCount];
        for (int i = 0; i < barCount; i++) {
            if (i == 0) {
                barLeftX[i] = 0;
            } else {
                // Each bar starts one width plus one gap after the previous start; e.g. 3 dp bars
                // land at 0, 6 and 12 dp.
                barLeftX[i] = barLeftX[i - 1] + barWidth + barGap;
            }
        }
        float[] barRightX = new float[barCount];
        for (int i = 0; i < barCount; i++) {
            // The right edge adds the gap, which equals the bar width, so each bar is barWidth
            // wide.
            barRightX[i] = barLeftX[i] + barGap;
        }

        barTops.clear();
        float centerHeight = (float) this.getMeasuredHeight();
        for (int i = 0; i < barCount; i++) {
            // This centres each bar vertically in the measured height; e.g. a 15 dp bar in a 40 dp
            // view gets its top at 12.5 dp.
            barTops.add((centerHeight - barHeights.get(i)) / 2);
        }

        barBottoms.clear();
        for (int i = 0; i < barCount; i++) {
            barBottoms.add(barTops.get(i) + barHeights.get(i));
        }
        for (int i = 0; i < barCount; i++) {
            bars[i] = new RectF(barLeftX[i],
                    barTops.get(i),
                    barRightX[i],
                    barBottoms.get(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At rest, bars take the inactive colour and their base top and bottom, which also undoes
        // any stretch left from the last animated frame.
        paint.setColor(animating ? activeColor : inactiveColor);
        if (!this.animating) {
            for (int i = 0; i < bars.length; i++) {
                bars[i].top = barTops.get(i);
                bars[i].bottom = barBottoms.get(i);
                canvas.drawRoundRect(bars[i], barRadius, barRadius, paint);
            }
            return;
        }

        for (int i = 0; i < bars.length; i++) {
            // index is the middle position plus one: for 5 bars it is 3, so bar 2 is matched, and
            // for 4 bars it is 2, so bar 1 is matched.
            int index = bars.length % 2 == 0 ? bars.length / 2 : bars.length / 2 + 1;
            if (i == index - 1) {
                // The middle bar grows by half its height on each side at full fraction, which
                // doubles its height.
                bars[i].top = barTops.get(i) - (animFraction / 2 * barHeights.get(i));
                bars[i].bottom = barBottoms.get(i) + (animFraction / 2 * barHeights.get(i));
                canvas.drawRoundRect(bars[i], barRadius, barRadius, paint);
            } else if (barHeights.get(i) <= threshold) {
                // Other short bars grow by a quarter of their height per side at full fraction;
                // e.g. a 15 dp bar reaches 22.5 dp.
                bars[i].top = barTops.get(i) - (animFraction / 2 * barHeights.get(i)) * 0.5f;
                bars[i].bottom = barBottoms.get(i) + (animFraction / 2 * barHeights.get(i)) * 0.5f;
                canvas.drawRoundRect(bars[i], barRadius, barRadius, paint);
            } else {
                // Tall bars shrink by the same quarter per side; e.g. a 28 dp bar narrows to 14 dp
                // at full fraction.
                bars[i].top = barTops.get(i) + (animFraction / 2 * barHeights.get(i)) * 0.5f;
                bars[i].bottom = barBottoms.get(i) - (animFraction / 2 * barHeights.get(i)) * 0.5f;
                canvas.drawRoundRect(bars[i], barRadius, barRadius, paint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator resumes only after startAnimation, because animating stays true across a
        // detach.
        if (animating && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        animating = true;
        animator.start();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        animating = false;
        if (animator != null) {
            animator.cancel();
        }
        // Redraws so the bars return to rest in the inactive colour.
        this.postInvalidate();
    }

}
