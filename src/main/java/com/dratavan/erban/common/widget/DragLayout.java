/*
 * Lets the user drag a floating view within its parent while a tap still reaches its children.
 * onInterceptTouchEvent feeds each DOWN into onTouchEvent to record the start, and takes over the
 * gesture only once the finger moves past the touch slop. onTouchEvent then moves the view by the
 * raw offset from that start and clamps it inside the parent. A gesture that never passes the slop
 * and ends here counts as a click.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating layout the user can drag around inside its parent; a touch that does not move far
 * enough to be a drag is a click.
 */
public class DragLayout extends FrameLayout {
    /**
     * The system's minimum move distance, in pixels, before a touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * Screen (raw) coordinates are used because the view moves during the drag, which would shift
     * its local coordinates.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a tap reaches the child under it (the avatar, the close mark); a drag is taken over here
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Children may consume the DOWN, so it is recorded here directly; returning false
            // still lets the child receive it.
            onTouchEvent(ev);
            return false;
        }
        // Intercepts once the finger is farther than the slop from the DOWN point; after that the
        // later MOVE and UP events arrive in onTouchEvent.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getRawX() - downRawX, ev.getRawY() - downRawY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The view's position at DOWN; each MOVE places the view at this start plus the
                // total finger offset, so no error builds up across moves.
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once set, dragging stays true for the rest of the gesture, even if the finger
                // comes back within the slop.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag does not also fire a click.
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            // Clamps to [0, parent size minus own size]. Example: a parent 1080 wide and a view
            // 200 wide allow x from 0 to 880. If the view is wider than the parent, x becomes 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
