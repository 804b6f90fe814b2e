/*
 * Draws several face images as one frame, arranged in a grid of up to 3x3 and centred in a fixed
 * width-by-height area. The constructor does all the work. For each path it reads the image bounds
 * from disk, computes a target size, loads the bitmap synchronously through a Glide future and
 * records its cell through computeTileRect. draw then only blits the tiles with one shared
 * centring offset. Because construction blocks on Glide, it belongs on a background thread, as
 * FaceAnimationFactory arranges.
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
 * 9宫格表情类型
 */
public class MultiFaceDrawable extends Drawable {

    /**
     * Paths in display order; the size of this list, not the number of loaded bitmaps, selects the
     * layout in both layoutTiles and computeTileRect.
     */
    private List<String> imagePaths;

    private int viewWidth;
    private int viewHeight;
    /**
     * Centring offsets for the whole grid, added to every tile's bounds in draw.
     */
    private int offsetX;
    private int offsetY;
    private List<Tile> tiles;
    private Paint paint;
    private Context context;

    MultiFaceDrawable(Context context, List<String> imagePaths, int width, int height) {
        this.imagePaths = imagePaths;
        this.viewWidth = width;
        this.viewHeight = height;
        this.context = context;
        if (imagePaths.size() > 0) {
            layoutTiles();
        }
    }

    private void layoutTiles() {
        tiles = new ArrayList<>();
        // Grid by count: 1 gives 1x1, 2 gives 1x2, 3 and 4 give 2x2, 5 gives 2x3, and 6 or more
        // give 3x3.
        int count = imagePaths.size();
        //行数
        int rowCount = count < 3 ? 1 : count < 6 ? 2 : 3;
        //列数
        int colCount = count <= 4 ? count == 1 ? 1 : 2 : 3;
        //行数和列数中较大的一个
        int orthLen = Math.max(rowCount, colCount);

        BitmapFactory.Options tempOpt = new BitmapFactory.Options();
        for (int i = 0; i < count; i++) {
            tempOpt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePaths.get(i), tempOpt);
            //计算缩放比例,使缩放之后图片填充满相应的行/列
            float scaleRatio = orthLen == rowCount ? ((float) tempOpt.outWidth / viewWidth * orthLen)
                    : (float) tempOpt.outHeight / viewHeight * orthLen;
            //缩放后的图片宽度
            int oriBmpWidth = (int) (tempOpt.outWidth / scaleRatio);
            // Tiles are capped at 28dp wide. When the cap applies, the ratio grows by the same
            // factor, so the height passed to override shrinks in proportion. If 28dp came to 84
            // px, the 150 px width above would multiply the ratio by 150/84.
            int maxBmpWidth = DensityUtil.dip2px(context, 28);
            if (oriBmpWidth > maxBmpWidth) {
                //启动缩放,Glide target 大小,需要根据bitmap占比缩小
                scaleRatio *= oriBmpWidth / (maxBmpWidth + 0.0f);
            }

            // get() blocks until the bitmap is ready. A failed load is printed and that image is
            // skipped, and the remaining tiles keep the cells of their own indexes, leaving a gap.
            FutureTarget<Bitmap> targetFuture = GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                    .override(oriBmpWidth > maxBmpWidth ? maxBmpWidth : oriBmpWidth,
                            (int) (tempOpt.outHeight / scaleRatio))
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

            // computeTileRect receives the path index i, not the number of tiles already added.
            Tile tile = new Tile(bitmap, computeTileRect(bitmap, i));
            tiles.add(tile);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // If every load failed, the offsets stay 0 and draw has nothing to draw.
        if (tiles.isEmpty()) {
            return;
        }
        //居中
        offsetX = (viewWidth - colCount * tiles.get(0).bitmap.getWidth()) / 2;
        offsetY = (viewHeight - rowCount * tiles.get(0).bitmap.getHeight()) / 2;
    }

    /**
     * 1 to 5 images have layouts of their own; 6 or more fill the 3x3 grid row by row.
     */
    private Rect computeTileRect(Bitmap bitmap, int index) {

        // Each tile's own bitmap size sets its cell size, so equal-sized bitmaps are needed for
        // the cells to line up.
        int total = imagePaths.size();
        Rect bounds = new Rect();
        switch (total) {
            case 1:
                //只有一张
                bounds.left = 0;
                bounds.top = 0;
                bounds.right = bitmap.getWidth();
                bounds.bottom = bitmap.getHeight();
                break;
            case 2:
                //一行左右排列
                bounds.left = index * bitmap.getWidth();
                bounds.top = 0;
                bounds.right = bounds.left + bitmap.getWidth();
                bounds.bottom = bitmap.getHeight();
                break;
            case 3:
                //上面一张居中,下面两张
                if (index == 0) {
                    //上方居中
                    bounds.left = bitmap.getWidth() / 2;
                    bounds.top = 0;
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bitmap.getHeight();
                } else {
                    bounds.left = (index - 1) * bitmap.getWidth();
                    bounds.top = bitmap.getHeight();
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bounds.top + bitmap.getHeight();
                }
                break;
            case 4:
                //上下两行,每行两张
                if (index < 2) {
                    bounds.left = index * bitmap.getWidth();
                    bounds.top = 0;
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bitmap.getHeight();
                } else {
                    //左下 ,右下 紧靠
                    bounds.left = (index - 2) * bitmap.getWidth();
                    bounds.top = bitmap.getHeight();
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bounds.top + bitmap.getHeight();
                }
                break;
            case 5:
                //上面两张,下面三张
                if (index < 2) {
                    //上方两张居中
                    bounds.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    bounds.top = 0;
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bitmap.getHeight();
                } else {
                    bounds.left = (index - 2) * bitmap.getWidth();
                    bounds.top = bitmap.getHeight();
                    bounds.right = bounds.left + bitmap.getWidth();
                    bounds.bottom = bounds.top + bitmap.getHeight();
                }
                break;
            default:
                //九宫格,每行三张
                bounds.left = index % 3 * bitmap.getWidth();
                bounds.top = index / 3 * bitmap.getHeight();
                bounds.right = bounds.left + bitmap.getWidth();
                bounds.bottom = bounds.top + bitmap.getHeight();
                break;
        }

        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {

        // Tiles are drawn in load order with one shared paint, so setAlpha and setColorFilter
        // affect every tile alike.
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
        return viewWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return viewHeight;
    }

    /**
     * Pairs a loaded bitmap with its position relative to the grid's top-left corner, before
     * centring.
     */
    private class Tile {
        private Bitmap bitmap;
        private Rect bounds;

        Tile(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
