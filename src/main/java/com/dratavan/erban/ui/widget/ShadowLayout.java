/*
 * FrameLayout that paints a soft rounded-rectangle shadow behind its children as a bitmap
 * background. The constructor reads the attributes once and turns them into padding equal to the
 * blur plus the absolute offset on each axis, so children sit inside the shadow area. Whenever the
 * size changes to a positive size, a new bitmap of the full view size is drawn with a shadow layer
 * and set as the background. Attributes are never re-read, so the shadow changes only with size.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.R;

public class ShadowLayout extends FrameLayout {
    /**
     * Blur radius in pixels; it is also the inset of the drawn rectangle from the edges.
     */
    private float shadowBlur;
    private float cornerRadius;
    private float shadowDx;
    private float shadowDy;
    private int viewWidth;
    private int viewHeight;
    private int shadowColor;


    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would make Bitmap.createBitmap throw, so such changes are skipped.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
            updateBackground(w, h);
        }
    }

    /**
     * 先初始化View属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        //读取属性
        readAttributes(context, attrs);

        // For example, blur 4 and dx 2 give 6px of padding on the left and right; the cast drops
        // fractional pixels.
        int offsetX = (int) (shadowBlur + Math.abs(shadowDx));
        int offsetY = (int) (shadowBlur + Math.abs(shadowDy));
        setPadding(offsetX, offsetY, offsetX, offsetY);
    }

    /**
     * 设置背景
     *
     * @param w 目标宽度（需要根据宽度设置四个顶点的坐标）
     * @param h 目标高度（需要根据高度设置四个顶点的坐标）
     */
    private void updateBackground(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, cornerRadius, shadowBlur, shadowDx, shadowDy, shadowColor, 0);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (Build.VERSION.SDK_INT <= 16) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = obtainStyledArray(context, attrs, R.styleable.ShadowLayout);
        // When no array comes back, the fields keep their Java defaults of zero.
        if (a == null) {
            return;
        }
        try {
            // Indexes follow the order of the ShadowLayout styleable. Radius and blur default to
            // 4px, the offsets to 0, and the colour to the transparent resource.
            cornerRadius = a.getDimension(0, 4f);
            shadowBlur = a.getDimension(5, 4f);
            shadowDx = a.getDimension(1, 0f);
            shadowDy = a.getDimension(2, 0f);
            shadowColor = a.getColor(4, getResources().getColor(R.color.transparent));
        } finally {
            a.recycle();
        }
    }

    private TypedArray obtainStyledArray(Context context, AttributeSet attrs, int[] styleableRes) {
        return context.obtainStyledAttributes(attrs, styleableRes, 0, 0);
    }

    /**
     * 创建一个圆角矩形的阴影
     *
     * @param w           宽度（阴影最大的宽度）（在高不变的情况下，阴影的面积是随着宽度的增大而增大）
     * @param h           高度（阴影最大的高度）
     * @param radius      圆角矩形的radius
     * @param strokeWidth 阴影的边宽、距离左右的宽度、或距离上下的高度
     * @return 一个圆角矩形阴影
     */
    private Bitmap createShadowBitmap(int w, int h, float radius, float strokeWidth, float dx, float dy, int shadowColor, int fillColor) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The rectangle is inset by the blur width: 3px less than that on the sides and 40% less
        // at top and bottom. For example, w 200, h 100 and blur 10 give left 7, top 6, right 193,
        // bottom 94.
        RectF rect = new RectF(strokeWidth - 3, strokeWidth - strokeWidth * 0.4f, w - strokeWidth + 3, h - strokeWidth + strokeWidth * 0.4f);
        // Either sign of dy shrinks the rectangle by |dy| at both top and bottom; the shadow
        // layer's own offset then shifts the shadow.
        if (dy > 0) { //阴影垂直方向偏移
            rect.top += dy;
            rect.bottom -= dy;
        } else if (dy < 0) {
            rect.top += Math.abs(dy);
            rect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            rect.left += dx;
            rect.right -= dx;
        } else if (dx < 0) {
            rect.left += Math.abs(dx);
            rect.right -= Math.abs(dx);
        }

        // With no horizontal offset, the sides are pulled in a further 5px each.
        if (dx == 0) {
            rect.left += 5;
            rect.right -= 5;
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // updateBackground passes 0 as fillColor, so the rectangle fill itself is fully
        // transparent.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // Skipped in the layout editor preview, which then draws only the plain rectangle.
        if (!isInEditMode()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            shadowPaint.setShadowLayer(strokeWidth, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        return bitmap;

    }

}
