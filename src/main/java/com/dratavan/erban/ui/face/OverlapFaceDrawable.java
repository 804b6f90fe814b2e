/*
 * Draws several face images as one frame: a single row in which each image overlaps the previous
 * one, centred in a width-by-height area. The constructor sizes every image from the first file's
 * bounds, chooses the overlap spacing, then loads each bitmap synchronously through Glide and
 * positions it. draw only blits. Loading happens only for two or more paths.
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

import com.bumptech.glide.request.FutureTarget;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠罗汉式表情类型
 */

public class OverlapFaceDrawable extends Drawable {

    private List<String> imagePaths;

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private List<Tile> tiles;
    private Paint paint;
    //点之间的间隔，相对于单个bitmap的比例
    private float spacing;
    private Context context;

    OverlapFaceDrawable(Context context, List<String> imagePaths, int width, int height) {
        this.imagePaths = imagePaths;
        this.width = width;
        this.height = height;
        this.context = context;
        if (imagePaths.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        tiles = new ArrayList<>();
        int count = imagePaths.size();
        BitmapFactory.Options tempOpt = new BitmapFactory.Options();
        tempOpt.inJustDecodeBounds = true;
        // Only the first image's bounds are read; every path is then loaded at that same size.
        BitmapFactory.decodeFile(imagePaths.get(0), tempOpt);
        //使用最大35dp高度初始化Bitmap
        int height = DensityUtil.dip2px(context, 35);
        //如果比原图还大,按原图的大小加载
        height = height > tempOpt.outHeight ? tempOpt.outHeight : height;
        //宽度按比例计算
        int bitmapWidth = (int) ((height + 0.0f) / tempOpt.outHeight * tempOpt.outWidth);
        spacing = 0.5f;
        //按一半重叠排列超出总宽度时,缩小间隔
        if ((count / 2.0f + 0.5f) * bitmapWidth > width) {
            //(总宽度-单张bitmap宽度)/剩下的数量 之后再除以单张bitmap的宽度, 就是为平衡的比例系数
            spacing = ((width - bitmapWidth) / (count - 1) + 0.0f) / bitmapWidth;
        }

        for (int i = 0; i < count; i++) {
            FutureTarget<Bitmap> targetFuture = GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                    .override(bitmapWidth, height)
                    .load(imagePaths.get(i)).submit();
            Bitmap bitmap = null;
            try {
                bitmap = targetFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                continue;
            }
            Tile tile = new Tile(bitmap, computeTileRect(bitmap, i));
            tiles.add(tile);
        }

        //横向居中
        offsetX = (int) ((this.width - (1 + spacing * (count - 1)) * bitmapWidth) / 2);
        //纵向居中
        offsetY = (this.height - height) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Rect computeTileRect(Bitmap bitmap, int index) {

        Rect bounds = new Rect();
        // With spacing 0.4 and 100 px bitmaps, the left edges fall at 0, 40, 80 and so on; later
        // tiles are drawn over earlier ones.
        bounds.left = (int) (spacing * index * bitmap.getWidth());
        bounds.top = 0;
        bounds.right = bounds.left + bitmap.getWidth();
        bounds.bottom = bitmap.getHeight();
        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {

        for (int i = 0; i < tiles.size(); i++) {
            canvas.drawBitmap(tiles.get(i).bitmap, tiles.get(i).bounds.left + offsetX,
                    tiles.get(i).bounds.top + offsetY, paint);
        }

    }

    @Override
    public void setAlpha(int alpha) {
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
