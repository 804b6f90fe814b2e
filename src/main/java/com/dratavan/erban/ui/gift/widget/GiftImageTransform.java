/*
 * Glide bitmap transformation that scales a picture uniformly to fit the size given at
 * construction, and keys Glide's caches by that size.
 */
package com.dratavan.erban.ui.gift.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation for gift pictures: scales the picture to fit inside the target size,
 * keeping its proportions, so gifts of any size show whole in their cell.
 */
public class GiftImageTransform extends BitmapTransformation {
    private static final String ID = "com.dratavan.erban.ui.gift.widget.GiftImageTransform";

    private final int targetWidth;
    private final int targetHeight;

    public GiftImageTransform(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A zero or negative target size or picture size leaves the bitmap as it is. The outWidth
        // and outHeight that Glide passes in are not used.
        if (targetWidth <= 0 || targetHeight <= 0 || toTransform.getWidth() <= 0 || toTransform.getHeight() <= 0) {
            return toTransform;
        }
        // The smaller ratio wins. A 200x50 picture with a 100x100 target gives min(0.5, 2.0) =
        // 0.5, so 100x25, while a 50x50 picture is scaled up by 2 to 100x100.
        float scale = Math.min((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
        // Each side is kept at 1 pixel or more, so a very thin picture does not round down to 0.
        int width = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int height = Math.max(1, Math.round(toTransform.getHeight() * scale));
        // If rounding leaves the size unchanged, the input bitmap is returned without a copy.
        if (width == toTransform.getWidth() && height == toTransform.getHeight()) {
            return toTransform;
        }
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes the target size, so results for different sizes are cached apart.
        messageDigest.update((ID + targetWidth + "x" + targetHeight).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equality and the hash both depend only on the target size, matching the cache key.
        return o instanceof GiftImageTransform && ((GiftImageTransform) o).targetWidth == targetWidth
                && ((GiftImageTransform) o).targetHeight == targetHeight;
    }

    @Override
    public int hashCode() {
        return (ID + targetWidth + "x" + targetHeight).hashCode();
    }
}
