/*
 * Builds a list row whose content layer can be dragged left to uncover a remove button beneath it.
 * dispatchTouchEvent decides when a leftward horizontal drag becomes a swipe and moves the content
 * by each move's delta through moveContent. On release, settle animates the row fully open or
 * closed. All movement is the content layout's translationX, kept between minus the button width
 * and zero.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class SwipeRecyclerViewItem extends FrameLayout {
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean swiping = false;
    private int touchSlop; // 最小滑动距离
    private Context context;
    private RelativeLayout contentLayout;
    private TextView removeButton;
    private View itemView;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    /**
     * Velocity threshold in pixels per second, the unit set by computeCurrentVelocity(1000, ...)
     * on ACTION_UP or ACTION_CANCEL.
     */
    private int flingDistance = 600;

    public SwipeRecyclerViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        itemView = LayoutInflater.from(context).inflate(R.layout.item_friend_black_list_manage, this, false);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        removeButton = (TextView) itemView.findViewById(R.id.tv_remove);
        addView(itemView);
    }

    //在dispatchTouchEvent中处理侧滑,事件仍会下发给子组件,始终返回true表示消耗事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //swiping表示是否正在侧滑,侧滑时禁止父布局拦截事件
        int action = ev.getActionMasked();

        // A tracker is obtained lazily for each gesture and released on ACTION_UP or
        // ACTION_CANCEL.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = ev.getX();
                downY = ev.getY();
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = ev.getX() - lastX;
                float my = ev.getY() - lastY;
                // A swipe starts only when horizontal travel from the down point exceeds vertical
                // travel and the finger has moved left by more than touchSlop. With a slop of 16,
                // moving from x 300 to 280 with 5 of vertical travel qualifies. Once set, swiping
                // stays true until the next ACTION_DOWN.
                if (!swiping && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    if (-(ev.getX() - downX) > touchSlop) {
                        swiping = true;
                    }
                }
                if (swiping) {
                    // Stops the parent list from intercepting and scrolling while the row is being
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    moveContent(mx);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    settle(velocityX);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        //在此处事件下发
        super.dispatchTouchEvent(ev);
        // Returning true whatever the children did keeps this row receiving the rest of every
        // gesture that reaches it.
        return true;
    }


    /**
     * A leftward fling faster than flingDistance opens the row, and a rightward one faster than
     * half of it (300 px/s at the default, by integer division) closes it. Otherwise the row opens
     * if dragged past half the button width: with a 200 px button and translation -120, 120
     * exceeds 100, so it opens.
     */
    private void settle(float vX) {
        float translationX = contentLayout.getTranslationX();
        float width = removeButton.getWidth();
        boolean opened = Math.abs(-translationX) > width / 2;

        if (vX < 0 && -vX > flingDistance) {
            contentLayout.animate().translationX(-width).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
            return;
        }
        if (vX > 0 && vX > flingDistance / 2) {
            contentLayout.animate().translationX(0f).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
            return;
        }
        if (opened) {
            contentLayout.animate().translationX(-width).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        } else {
            contentLayout.animate().translationX(0).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        }
    }

    /**
     * Clamps the drag so translation stays within minus the button width and zero. With a 200 px
     * button at -180 and dx -50, the sum -230 overshoots, so dx becomes -20 and the row stops at
     * -200. A positive overshoot is cut back to zero.
     */
    private void moveContent(float dx) {
        float translationX = contentLayout.getTranslationX();
        translationX += dx;
        if (translationX < -removeButton.getWidth()) {
            dx = -removeButton.getWidth() - contentLayout.getTranslationX();
        } else if (translationX > 0) {
            dx = -contentLayout.getTranslationX();
        }

        contentLayout.setTranslationX(contentLayout.getTranslationX() + dx);
    }
}
