/*
 * Glide calls transform with the decoded bitmap. It is redrawn through a shader into a pool bitmap
 * shaped as a rounded rectangle, and then the border is stroked over it. The cache key, equals and
 * hashCode all come from the pixel radius and border width, so transforms set up alike share
 * cached results and others do not.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: rounds the corners by {@code cornerDp} and draws a white border of
 * {@code borderDp} along them.
 */
public class BorderRoundTransform extends BitmapTransformation {
    private static final String ID = "com.dratavan.erban.utils.BorderRoundTransform";

    private final float radius;
    private final float borderWidth;

    public BorderRoundTransform(Context context, int cornerDp, int borderDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are turned into pixels once, here; 8 dp at density 2.75 gives a radius of 22 px.
        radius = cornerDp * density;
        borderWidth = borderDp * density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source bitmap's size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the rectangle is pulled in by half the width to
            // keep the whole border inside the bitmap. A 6 px border is drawn 3 px in from each
            // edge.
            float inset = borderWidth / 2;
            canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset), radius, radius, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "/" + borderWidth).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderRoundTransform && ((BorderRoundTransform) o).radius == radius
                && ((BorderRoundTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        return (ID + radius + "/" + borderWidth).hashCode();
    }
}
