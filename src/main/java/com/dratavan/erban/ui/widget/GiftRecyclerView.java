/*
 * Gift grid that decides, on each move, whether its parent may take over a vertical drag. It keeps
 * the gesture while it is scrolled down, or while the finger moves up from the top. It lets the
 * parent intercept only when the list is at its top and the finger has moved down past the touch
 * slop since the press.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * 送礼物列表
 *
 */
public class GiftRecyclerView extends RecyclerView {

    private float lastTouchY;

    private boolean parentInterceptAllowed = true;
    private float downTouchY;

    public GiftRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The layout manager must be a GridLayoutManager, or this cast fails on every event.
        int firstPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);//这个类想要拦截事件的优先级便最高
                parentInterceptAllowed = true;
                lastTouchY = ev.getY();
                downTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.e("gift","ACTION_MOVE");
                float dx = ev.getY() - lastTouchY;
                float downY = ev.getY() - downTouchY;
                // At the top means item 0 is the first visible one and its top edge is at 0. Since
                // that top is 0, the next check only asks whether this move went upward.
                if (firstPosition == 0 && getChildAt(0).getTop() == 0) {
                    if (getChildAt(0).getTop() + dx < 0) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        parentInterceptAllowed = false;
                    }
                    // Example: slop 24 px, finger 30 px below the press point and no upward move
                    // yet, so the parent is allowed to intercept.
                    if (parentInterceptAllowed && ViewConfiguration.get(getContext()).getScaledTouchSlop() < downY) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    parentInterceptAllowed = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.e("gift","ACTION_UP");
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
