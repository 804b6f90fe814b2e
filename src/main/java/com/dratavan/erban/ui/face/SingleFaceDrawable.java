/*
 * Draws one face image scaled to fit inside a width-by-height area, keeping its aspect ratio, and
 * centred. The constructor reads the file's bounds, computes the fit scale, loads the bitmap
 * synchronously through a Glide future and stores the centring offsets; draw only blits it. An
 * empty path or a failed load leaves tile and paint null. The drawable then draws nothing and
 * ignores alpha and colour-filter changes.
 */
package com.dratavan.erban.ui.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;

/**
 * 代表一张图片
 */
public class SingleFaceDrawable extends Drawable {

    private String path;

    private int width;
    private Context context;
    //横向偏移
    private int offsetX;
    //纵向偏移
    private int offsetY;
    //处理后的图片
    private Tile tile;
    private Paint paint;
    /**
     * The fit scale: the smaller of the width and height ratios between the area and the source
     * image.
     */
    private float scale;
    private int height;

    SingleFaceDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        if (!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }

    private void loadBitmap() {
        BitmapFactory.Options tempOpt = new BitmapFactory.Options();
        tempOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, tempOpt);
        //取得宽度缩放因子
        float widthScale = (width + 0.0f) / tempOpt.outWidth;
        float heightScale = (height + 0.0f) / tempOpt.outHeight;
        //找到最小的 缩放因子
        scale = widthScale > heightScale ? heightScale : widthScale;

        // get() below blocks until Glide has decoded the image at the fitted size.
        FutureTarget<Bitmap> future = GlideApp.with(context).asBitmap().dontTransform().dontAnimate()
                .override((int) (tempOpt.outWidth * scale),
                        (int) (tempOpt.outHeight * scale))
                .load(path).submit();
        Bitmap bitmap = null;
        try {
            bitmap = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this returns before tile, the offsets and paint are set.
        if (bitmap == null) return;
        tile = new Tile(bitmap, computeTileRect(bitmap));
        //居中
        offsetX = (width - bitmap.getWidth()) / 2;
        offsetY = (height - bitmap.getHeight()) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Rect computeTileRect(Bitmap bitmap) {

        Rect bounds = new Rect();
        //只显示一张图片
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = bounds.left + bitmap.getWidth();
        bounds.bottom = bitmap.getHeight();

        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {

        // tile stays null when the path was empty or the load failed.
        if (tile != null && tile.bitmap != null) {
            //在当前画布的区域绘制bitmap
            canvas.drawBitmap(tile.bitmap, tile.bounds.left + offsetX,
                    tile.bounds.top + offsetY, paint);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        // paint exists only after a successful load, hence the null check here and in
        // setColorFilter.
        if (paint != null) {
            paint.setAlpha(alpha);
        }

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint != null)
            paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    private class Tile {
        private Bitmap bitmap;
        private Rect bounds;

        Tile(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
