/*
 * Image view that lets the user pinch-zoom, double-tap zoom and drag a picture, all by editing one
 * Matrix shown in MATRIX scale type. On the first layout with a drawable, onGlobalLayout centers
 * and fits the image and records that fit as the minimum scale. Pinch scaling is clamped between
 * that minimum and 3, and a double tap animates toward 1.5 or back to the minimum. The view is its
 * own touch listener: the gesture detector sees events first, then the scale detector and the drag
 * code run, and centerImage or limitTranslation keeps the image edges from leaving gaps.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * ================================================
 * <p>
 * 支持放大缩小的ImageView
 * <p>
 * ================================================
 */
public class ZoomImageView extends ImageView
        implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ZoomImageView";

    /**
     * Recomputed on every drag step: false on an axis where the image is narrower than the view,
     * so limitTranslation leaves that axis alone.
     */
    private boolean allowVerticalScroll = true;
    private boolean allowHorizontalScroll = true;

    /**
     * Pointer count of the previous event; a change resets the drag reference point, and setting
     * it to 0 on ACTION_UP forces a reset on the next touch.
     */
    private int lastPointerCount;
    /**
     * Called from the gesture detector on a confirmed single tap or a long press, because onTouch
     * consumes every event and the view's own click handling never runs.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Set while a ZoomAnimator runs, so double taps are ignored until it finishes.
     */
    private boolean isAnimating;
    /**
     * 最小缩放比例
     */
    private float minScale = 1F;

    /**
     * Cleared only after a layout pass that has a drawable, so the fit is computed once.
     */
    private boolean needsInitialLayout = true;

    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector = null;

    private final Matrix imageMatrix = new Matrix();

    private int touchSlop;
    /**
     * Average pointer position in the last handled event; drag deltas are measured from it.
     */
    private float lastCenterX;
    private float lastCenterY;
    private boolean isDragStarted;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ZoomImageView.this);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(ZoomImageView.this);
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating) {
                    return true;
                }

                float x = e.getX();
                float y = e.getY();
                LogUtil.print("DoubleTap, " + getScale() + " , " + minScale);
                // Below 1.5 it zooms in to 1.5 around the tap point; at or above 1.5 it goes back
                // to minScale.
                if (getScale() < 1.5f) {
                    // 1000 / 60 is integer division, 16 ms, about one frame at 60 fps.
                    postDelayed(new ZoomAnimator(1.5f, x, y), 1000 / 60);
                    isAnimating = true;
                } else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 1000 / 60);
                    isAnimating = true;
                }

                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scale = getScale();
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        if (getDrawable() == null)
            return true;
        // Zooming in is allowed only below 3 and zooming out only above minScale; the factor is
        // then trimmed to stay in range, e.g. scale 2.8 with factor 1.2 becomes 3 / 2.8 ≈ 1.071.
        if ((scale < 3F && scaleFactor > 1F) || (scale > minScale && scaleFactor < 1F)) {
            if (scaleFactor * scale < minScale)
                scaleFactor = minScale / scale;
            if (scaleFactor * scale > 3F) {
                scaleFactor = 3F / scale;
            }
            imageMatrix.postScale(scaleFactor, scaleFactor,
                    scaleGestureDetector.getFocusX(),
                    scaleGestureDetector.getFocusY());
            // Scaling around the fingers can open gaps at the edges; this closes them or centers a
            // smaller image.
            centerImage();
            setImageMatrix(imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    /**
     * 移动图片至中央
     */
    private void centerImage() {
        RectF rectF = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        int displayWidth = getWidth();
        int displayHeight = getHeight();

        // When the image covers an axis, a gap at either edge is closed by sliding the image flush
        // with that edge.
        if (rectF.width() >= displayWidth) {

            if (rectF.left > 0)
                deltaX = -rectF.left;

            if (rectF.right < displayWidth)
                deltaX = displayWidth - rectF.right;

        }

        if (rectF.height() >= displayHeight) {

            if (rectF.top > 0)
                deltaY = -rectF.top;

            if (rectF.bottom < displayHeight)
                deltaY = displayHeight - rectF.bottom;

        }

        // When the image is smaller than the view on an axis it is centered instead, e.g. view
        // width 1000 and image from 100 to 700: deltaX = 500 - 700 + 300 = 100, moving it to
        // 200..800.
        if (rectF.width() < displayWidth) {

            deltaX = displayWidth * 0.5F - rectF.right + 0.5F * rectF.width();

        }

        if (rectF.height() < displayHeight) {

            deltaY = displayHeight * 0.5F - rectF.bottom + 0.5F * rectF.height();

        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 返回图片在矩阵中的 RectF
     *
     * @return RectF
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Maps the drawable's intrinsic bounds through the matrix to get its on-screen rect;
            // without a drawable the rect stays empty at 0,0.
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * Zooms frame by frame toward targetScale, rescheduling itself every 16 ms and clearing
     * isAnimating when done.
     */
    private class ZoomAnimator implements Runnable {
        /**
         * 控制缩放比例的梯度
         */
        private float scaleStep;
        /**
         * 目标大小
         */
        private float targetScale;
        /**
         * 缩放中心的坐标
         */
        private float focusX, focusY;

        public ZoomAnimator(float targetScale, float centerX, float centerY) {
            this.targetScale = targetScale;
            this.focusX = centerX;
            this.focusY = centerY;

            // Grows by 7% per frame toward a larger target and shrinks by 7% per frame otherwise.
            if (getScale() < targetScale) {
                scaleStep = 1.07F;
            } else {
                scaleStep = 0.93F;
            }
        }

        @Override
        public void run() {

            imageMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            centerImage();
            setImageMatrix(imageMatrix);

            final float currentScale = getScale();
            if ((scaleStep > 1F && currentScale < targetScale)
                    || (scaleStep < 1F && targetScale < currentScale)) {
                postDelayed(this, 1000 / 60);
            } else {

                // The last multiplicative step overshoots, so this snaps exactly to the target:
                // from 1.0, six steps of 1.07 reach about 1.5007, and 1.5 / 1.5007 corrects it.
                float deltaScale = targetScale / currentScale;
                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                centerImage();
                setImageMatrix(imageMatrix);
                isAnimating = false;

            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector consumes an event, such as a double tap, the scale and drag
        // code is skipped for that event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        // 求坐标的总和
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // e.g. fingers at (100,200) and (300,400) average to (200,300), giving one drag point for
        // any number of fingers.
        x /= pointerCount;
        y /= pointerCount;
        // When a finger is added or lifted, the reference moves to the new average, so the image
        // doesn't jump by the shift in the center.
        if (pointerCount != lastPointerCount) {
            isDragStarted = false;
            lastCenterY = y;
            lastCenterX = x;
        }
        lastPointerCount = pointerCount;
        RectF rectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the image overflows the view, the parent is asked not to intercept, so the
                // drag pans the image instead of scrolling the parent.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float dx = x - lastCenterX;
                float dy = y - lastCenterY;
                if (!isDragStarted) {
                    // Once the slop is exceeded, dragging stays on until the pointer count changes
                    // or a new gesture starts.
                    isDragStarted = exceedsTouchSlop(dx, dy);
                }
                if (isDragStarted) {
                    if (getDrawable() != null) {
                        allowHorizontalScroll = true;
                        allowVerticalScroll = true;

                        if (rectF.width() < getWidth()) {
                            allowHorizontalScroll = false;
                            dx = 0;
                        }

                        if (rectF.height() < getHeight()) {
                            allowVerticalScroll = false;
                            dy = 0;
                        }
                        imageMatrix.postTranslate(dx, dy);
                        limitTranslation();
                        setImageMatrix(imageMatrix);
                    }
                }
                lastCenterX = x;
                lastCenterY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastPointerCount = 0;
                break;
        }

        // Always returning true keeps the whole gesture in this view, which is why clicks are
        // dispatched through the gesture detector.
        return true;
    }

    /**
     * return current scale value
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        // Every postScale call uses equal x and y factors, so the X scale entry stands for the
        // whole zoom level.
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (needsInitialLayout) {
            Drawable drawable = getDrawable();
            // Without a drawable the flag stays set, and setup is retried on a later layout pass.
            if (drawable == null) {
                return;
            }
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale = 1F;
            //宽高哪一个大就按哪个缩放
            if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
                scale = viewWidth * 1.0F / drawableWidth;
            }
            if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
                scale = viewHeight * 1.0F / drawableHeight;
            }
            if (drawableWidth > viewWidth && drawableHeight > viewHeight) {
                scale = Math.min(viewWidth * 1.0F / drawableWidth, viewHeight * 1.0F / drawableHeight);
            }
            // e.g. a 2000×1000 drawable in a 1000×1500 view is too wide only, giving 0.5; when it
            // is too large both ways the smaller ratio wins, and a smaller image keeps 1.
            minScale = scale;

            //scaleType = CENTER
            imageMatrix.postTranslate((viewWidth - drawableWidth) / 2, (viewHeight - drawableHeight) / 2);
            //以图片中心为缩放中心
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            // Continuing the example, the image is first moved by (-500, 250) so its center meets
            // the view center, then scaled by 0.5 around (500, 750), ending as 1000×500 at
            // (0,500)-(1000,1000).
            setImageMatrix(imageMatrix);
            needsInitialLayout = false;
        }
    }

    /**
     * Unlike centerImage, this only closes edge gaps on axes that are allowed to scroll, so a pan
     * can't drag an image edge inside the view.
     */
    private void limitTranslation() {
        RectF rectF = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        int displayWidth = getWidth();
        int displayHeight = getHeight();

        if (rectF.top > 0 && allowVerticalScroll)
            deltaY = -rectF.top;

        if (rectF.bottom < displayHeight && allowVerticalScroll)
            deltaY = displayHeight - rectF.bottom;

        if (rectF.left > 0 && allowHorizontalScroll)
            deltaX = -rectF.left;

        if (rectF.right < displayWidth && allowHorizontalScroll)
            deltaX = displayWidth - rectF.right;

        imageMatrix.postTranslate(deltaX, deltaY);
    }
    /**
     * 根据event手指滑动移动的距离，判断是否超过touchSlop
     */
    private boolean exceedsTouchSlop(float dx, float dy) {
        //勾股定理三角形求斜边
        double distance = Math.sqrt(dx * dx + dy * dy);
        // e.g. dx 3 and dy 4 give 5 pixels, which counts as a drag only if touchSlop is 5 or less.
        return distance >= touchSlop;
    }
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.longClickListener = l;
    }
}
