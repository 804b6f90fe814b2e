/*
 * Draws two horizontal sine-wave strokes whose height reacts to voice volume. setVolume raises a
 * target amplitude. updatePhase, called from onDraw, advances the phase and moves the amplitude
 * toward that target at most once per frameInterval. onDraw rebuilds both paths each frame under a
 * parabolic envelope that is zero at the edges. startAnimation runs a repeating ValueAnimator only
 * to keep invalidating the view; stopAnimation sets ready, which swaps the envelope for a constant
 * 1 and a near-flat line, and drops the animator.
 */
package com.dratavan.erban.audio.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceWave extends View {
    // 波纹画笔
    private Paint paint;
    // 波纹集合
    private List<Path> wavePaths = null;
    // 波纹颜色
    private int waveColor = -1;
    // 刷新间隔(ms)
    private int frameInterval = 90;
    // 最大声音
    private float maxVolume = 100;
    // 触发灵敏度
    private int sensitivity = 4;
    // 波纹宽度步长
    private int pointStep = 1;
    // 振幅
    private float amplitude = 10;
    // 目标到达振幅
    private float targetAmplitude = 1;
    // 最后刷新相位的时间戳
    private long lastPhaseTime = 0;
    // 相位
    private float phase = 0;
    // 声音是否超出阀值
    private boolean rising = false;
    /**
     * While true, onDraw ignores amplitude and uses a fixed envelope of 1; startAnimation clears
     * it and stopAnimation sets it again.
     */
    private boolean ready = true;

    // 视图高度
    private int viewHeight;

    /**
     * Serves only as a frame ticker: its values are never read, and each update just calls
     * invalidate.
     */
    private ValueAnimator animator;

    public VoiceWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceWave);
        // Attributes are read by raw index, so these numbers must match the order of
        // R.styleable.VoiceWave; any attribute not set keeps the field default.
        waveColor = typedArray.getColor(1, waveColor);
        frameInterval = typedArray.getInt(2, frameInterval);
        maxVolume = typedArray.getFloat(3, maxVolume);
        sensitivity = typedArray.getInt(4, sensitivity);
        pointStep = typedArray.getInt(0, pointStep);
        typedArray.recycle();
        initWave();
    }

    /**
     * 初始化波形
     */
    private void initWave() {
        wavePaths = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            wavePaths.add(new Path());
        }
        paint = new Paint();
        paint.setColor(waveColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtil.dip2px(2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // viewHeight sets the wave's centre line and every amplitude step, so it stays 0 until the
        // first size change.
        super.onSizeChanged(w, h, oldw, oldh);
        // 固定高度
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePhase();

        canvas.save();
        // 偏移Y
        int offsetY = viewHeight / 2;
        float fixX = 0;
        // 初始化正弦曲线
        for (int i = 0; i < wavePaths.size(); i++) {
            wavePaths.get(i).reset();
            // Each path starts at the right edge on the centre line and is extended leftward by
            // the loop below.
            wavePaths.get(i).moveTo(getWidth(), viewHeight / 2);


        }
        // Walks x from the right edge to 0 in steps of pointStep pixels. The envelope is
        // amplitude*(x/w - x²/w²), zero at both edges and amplitude/4 at the centre: with w 400
        // and amplitude 40, x 200 gives 40*0.5 - 40*0.25 = 10.
        for (float x = getWidth() -1 ; x >= 0; x -= pointStep) {

            // 计算X偏移量
            fixX = ready ? 1 : (amplitude * x / getWidth() - amplitude * x * x / getWidth() / getWidth());
            // 计算路径
            for (int j = 1; j <= wavePaths.size(); j++) {

                // 计算Y偏移量
                // h = Asin(wx + k) + b
                float fixY = (float) Math.sin((x - Math.pow(1.22d, j)) * Math.PI / 180d - phase) * fixX;
                // x is taken in degrees, so one sine period spans 360 px, and each path is shifted
                // by 1.22^j degrees; path 1 is scaled by 10/2 = 5 and path 2 by 25/2 = 12.5.
                if (j == 1){//bigger wave
                        fixY = fixY * 10 / wavePaths.size();
                } else{   //smaller wave
                    fixY  = fixY * 25/wavePaths.size();
                }

                float y = offsetY + fixY;
                wavePaths.get(j - 1).lineTo(x, y);
            }
        }

        // 绘制
        for (int i = 0; i < wavePaths.size(); i++) {
            // The first path is drawn opaque, the second at alpha 200.
            if (i == 0) paint.setAlpha(255);
            else
            paint.setAlpha(200);
            if (paint.getAlpha() > 0) canvas.drawPath(wavePaths.get(i), paint);
        }
        canvas.restore();
    }

    /**
     * 根据情况刷新相位信息
     */
    private void updatePhase() {
        // The phase advances by 1.5 radians at most once per frameInterval ms; on faster redraws
        // the method returns before touching the amplitude, so the wave's speed does not follow
        // the frame rate.
        if (lastPhaseTime == 0) {
            lastPhaseTime = System.currentTimeMillis();
            phase += 1.5;
        } else if (System.currentTimeMillis() - lastPhaseTime > frameInterval) {
            lastPhaseTime = System.currentTimeMillis();
            phase += 1.5;
        } else return;

        // Amplitude climbs by viewHeight/30 per tick while rising and below target. Once it
        // reaches target, rising is cleared and it falls by the same step, or half of it when
        // below viewHeight/30, never under 10. With viewHeight 120 the steps are 4 and 2.
        if (amplitude < targetAmplitude && rising) {
            amplitude += viewHeight / 30;
        } else {
            rising = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < viewHeight / 30) {
                amplitude -= viewHeight / 60;
            } else {
                amplitude -= viewHeight / 30;
            }
        }
    }

    /**
     * 设置音量大小
     *
     * @param volume 用户声音大小，默认最大值为100
     */
    public void setVolume(int volume) {
        // Only volumes above maxVolume*sensitivity/25 (16 with the defaults) raise the target;
        // volume*viewHeight/2 is integer math before dividing by maxVolume, so volume 50 at height
        // 120 gives 30.
        if (volume > maxVolume * sensitivity / 25) {
            rising = true;
            // 目标振幅 = 用户声音大小*viewHeight/2/最大声音
            targetAmplitude = volume * viewHeight / 2 / maxVolume;
        }
    }

    /**
     * 开始波动
     */
    public void startAnimation() {
        // Clearing ready switches onDraw to the amplitude-driven envelope.
        ready = false;
        if (animator == null){
            // Created once and reused; it repeats every 500 ms without end so invalidate is called
            // continuously.
            animator = ValueAnimator.ofInt(0,1);
            animator.setDuration(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);

            animator.addUpdateListener(animation -> onAnimationTick(animation));
        }
        if (!animator.isRunning()){
            animator.start();
        }

    }

    private void onAnimationTick(ValueAnimator animation) {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the ticker cancelled in onDetachedFromWindow; after stopAnimation the animator
        // is null and nothing restarts.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelled but kept, so reattaching the view restarts it.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 结束波动
     */
    public void stopAnimation() {
        // ready makes the next draw use the flat envelope, and postInvalidate may also be called
        // off the UI thread; nulling the animator means the next startAnimation builds a fresh
        // one.
        ready = true;
        postInvalidate();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
