/*
 * Draws concentric circles that grow from initialRadius to maxRadius around the view's center
 * while fading out. While running, the spawner runnable adds a Ripple and reposts itself every
 * speed ms. onDraw paints each live ripple, drops those older than duration, and requests a redraw
 * every 10 ms while any remain. Each Ripple stores only its start time, and its radius and alpha
 * are recomputed on every draw from the shared duration, radii and interpolator, so changing those
 * affects ripples already on screen.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private boolean autoStart;//是否自动开始
    private List<Ripple> ripples = new ArrayList<>();
    private Runnable spawner = new Runnable() {
        @Override
        public void run() {
            if (running) {
                spawnRipple();
                // Reposting only while running lets stop end the chain: the next run sees false
                // and posts nothing.
                postDelayed(spawner, speed);
            }
        }
    };
    //是否正在运行
    private boolean running;
    //波纹消失时间
    private long duration = (long) 5000.0;
    //产生新波纹的间隔
    private int speed = 2000;
    //最大扩散比例
    private float maxRadiusRate = 1.0f;
    //圆的颜色
    private int color = 0xFFFFFF;
    //圆扩散最大范围
    private float maxRadius;
    //不受maxRadiusRate影响
    private boolean maxRadiusFixed;
    private Paint paint;
    //初始半径
    private float initialRadius = ScreenUtil.dip2px(60) / 2;
    private long lastSpawnTime;
    private Interpolator interpolator = new LinearInterpolator();


    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    private void init(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
            autoStart = a.getBoolean(1, false);
            // Attribute indices: 0 duration, 1 autoStart, 2 speed, 3 paint style, 4 color. An
            // unknown style value keeps the Paint's default FILL.
            color = a.getColor(4, 0xFFFFFF);
            duration = a.getInt(0, 5000);
            speed = a.getInt(2, 2000);
            int type = a.getInt(3, 0);
            switch (type) {
                case 0:
                    paint.setStyle(Paint.Style.FILL);
                    break;
                case 1:
                    paint.setStyle(Paint.Style.STROKE);
                    break;
                case 2:
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    break;
                default:
                    break;
            }
        }

        // Each ripple's draw replaces the paint's alpha through setAlpha, so only the color's RGB
        // part shows.
        paint.setColor(color);

        if (autoStart) {
            running = true;
            spawner.run();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusFixed) {
            // A 400×300 view with rate 1 gives 150. setMaxRadiusRate only takes effect at the next
            // size change, and setMaxRadius turns this recalculation off.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }


    public void setColor(int color) {
        this.paint.setColor(color);
    }

    public void start() {
        if (!running) {
            running = true;
            spawner.run();
        }
    }

    public void stop() {
        running = false;
        ripples.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();
            float radius = ripple.getRadius();
            // A ripple is drawn until duration has passed since it started, then removed through
            // the iterator so the list can change while it is being walked.
            if (System.currentTimeMillis() - ripple.startTime < duration) {
                paint.setAlpha(ripple.getAlpha());

                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();

            }
        }
        // Redraws stop by themselves once the last ripple expires, until spawnRipple invalidates
        // again.
        if (ripples.size() > 0) {

            postInvalidateDelayed(10);

        }
    }

    //中心透明区域的半径，即波纹的起始半径
    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusFixed = true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    //产生一个波纹的核心方法
    private void spawnRipple() {
        long timeMillis = System.currentTimeMillis();
        // Skips the spawn if fewer than speed ms have passed since the last one, so spawner runs
        // that overlap cannot add ripples closer together than the interval.
        if (timeMillis - lastSpawnTime < speed) {
            //        距上次产生波纹的时间不足间隔，则不产生新的波纹
            return;
        }
        Ripple ripple = new Ripple();
        ripples.add(ripple);

        invalidate();
        lastSpawnTime = timeMillis;

    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    //波纹的定义
    private class Ripple {
        private long startTime = System.currentTimeMillis();

        int getAlpha() {
//            alpha values are in the range 0..255, and the value 255 means the color is completely opaque.
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return ((int) (255 - interpolator.getInterpolation(percent) * 255));
        }

        float getRadius() {
            // Fraction of duration elapsed: 2500 ms into 5000 gives 0.5. Values past 1 occur only
            // for ripples that onDraw is about to remove.
            float percent = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            float percentResult = interpolator.getInterpolation(percent);
            return initialRadius + percentResult * (maxRadius - initialRadius);
        }

    }


}
