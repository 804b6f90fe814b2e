/*
 * A ViewPager that ignores all touches, so swiping never changes pages. Its height is at least two
 * thirds of the screen height. Each child is measured with that height as its cap and then raised
 * to it if shorter, so the pager normally ends up exactly that tall.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class RoomRankWrapViewPager extends ViewPager {
    private Context context;
    private int minHeight;

    public RoomRankWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        minHeight = getMinHeight();
    }

    private int getMinHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Integer division happens before doubling; for example, a 1920-pixel display gives
            // 640 × 2 = 1280.
            return (dm.heightPixels / 3) * 2;
        }
        // Fallback height in pixels, used when no window manager is returned.
        return 800;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children the loop does not run, and the pager is measured 0 pixels tall.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(minHeight,
                    MeasureSpec.AT_MOST));

            int h = child.getMeasuredHeight();
            if (h < minHeight) {
                h = minHeight;
            }
            if (h > height) height = h;
        }

        // The tallest result is forced on the pager with EXACTLY, so the parent's height
        // constraint is not applied.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 事件不被拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means pages change only from code, for example
        // through setCurrentItem.
        return false;
    }

    /**
     * 事件不处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
