/*
 * Glide transformation that crops a splash image to the target size without scaling. A source
 * taller than the target keeps its bottom outHeight rows. A wider one keeps a horizontally centred
 * strip. A source that fits both ways is returned unchanged. equals, hashCode and
 * updateDiskCacheKey make every instance one cache key.
 */
package com.dratavan.erban.other;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * <p> Splash Activity Bitmap transformation. </p>
 *
 */
public class SplashBitmapTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES = "com.dratavan.erban.other.SplashBitmapTransformation".getBytes(CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int originWidth = source.getWidth();
        int clipHeight = source.getHeight() - outHeight;
        int clipWidth = (originWidth - outWidth) / 2;
        // Example: a 1080x2400 source for a 1080x1920 target gives clipHeight 480, keeping rows
        // 480 to 2399. A 1200x1920 source gives clipHeight 0 and clipWidth 60, keeping columns 60
        // to 1139.
        if (clipHeight > 0) {
            source = Bitmap.createBitmap(source, 0, clipHeight, Math.min(outWidth, originWidth), outHeight);
        } else if (clipWidth > 0) {
            source = Bitmap.createBitmap(source, clipWidth, 0, outWidth, Math.min(outHeight, source.getHeight()));
        }
        return source;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SplashBitmapTransformation;
    }

    @Override
    public int hashCode() {
        return 2083483104;
    }
}
