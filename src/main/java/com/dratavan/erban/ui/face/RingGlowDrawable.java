/*
 * Draws one frame of the glow effect: a stroked circle centred in a width-by-height area. The
 * circle is shaded by a radial gradient that runs from a slightly translucent version of the given
 * colour to an opaque one. FaceAnimationFactory creates one per frame with a growing size and a
 * fading alpha. The gradient and the paint style are set up on the first draw and reused, so the
 * ring's geometry is fixed from then on.
 */
package com.dratavan.erban.ui.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;

/**
 * 特效动画的中间层次的图形
 */
public class RingGlowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built lazily in draw; its centre and radius are taken from the fields at that moment.
     */
    private RadialGradient gradient;
    private int width;
    private int height;
    //radius of the bigger circle
    private int radius;
    //线条宽度
    private int strokeWidth;
    private int color;
    private final Context context;
    //透明度
    private int alpha;

    private float progress;

    public RingGlowDrawable(Context context,
                            int width, int height,
                            int color, int radius, int alpha, float progress) {
        //线条宽度
        this.strokeWidth = DensityUtil.dip2px(context, 2.4f);
        // The paint's stroke width is set once here, to 2.4dp.
        paint.setStrokeWidth(strokeWidth);

        this.width = width;
        this.height = height;
        this.color = color;
        this.context = context;
        // The radius argument is really a diameter: the factory passes the ring size, halved here.
        // For example, a size of 120 gives radius 60.
        this.radius = radius / 2;
        this.alpha = alpha;
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {


        //do draw
        // width / 2 is integer division before it becomes a float, so odd sizes lose half a
        // pixel.
        float centerX = width / 2;
        float centerY = height / 2;
        if (gradient == null) {

            this.strokeWidth = DensityUtil.dip2px(context, 1.8f);
            // Keeps only the RGB channels of color and drops its own alpha: the inner colour gets
            // alpha 200 and the outer gets 255. For example, 0xFFFF0000 gives argb(200, 255, 0, 0)
            // inside.
            int middleColor = Color.argb(200, (color & 0xFF0000) >> 16,
                    (color & 0xFF00) >> 8, color & 0xFF);
            int outColor = Color.argb(255, (color & 0xFF0000) >> 16,
                    (color & 0xFF00) >> 8, color & 0xFF);
            paint.setStyle(Paint.Style.STROKE);
            // The gradient runs from the centre out to the radius. The stroke straddles the
            // radius, so it shows colours near the outer stop, and CLAMP keeps the outer colour
            // beyond it.
            gradient = new RadialGradient(centerX, centerY, radius,
                    middleColor,
                    outColor, Shader.TileMode.CLAMP);
            paint.setShader(gradient);

        }
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumHeight() {
        // The minimum size is 55dp in both directions, independent of width and height.
        return DensityUtil.dip2px(context, 55);
    }

    @Override
    public int getMinimumWidth() {
        return DensityUtil.dip2px(context, 55);
    }

    @Override
    public void setAlpha(int alpha) {
        // The factory's per-frame fade arrives here and is applied to the shared paint.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
