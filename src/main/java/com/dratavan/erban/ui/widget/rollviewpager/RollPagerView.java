/*
 * Holds a ViewPager filling the layout and an optional hint view at its bottom, and turns pages on
 * a main-thread Handler. setAdapter, setPlayDelay, attaching to a window and lifting a finger all
 * go through schedule. schedule drops any pending turn and posts a new one only when a delay is
 * set, there are at least two real pages and the view is attached. Each turn then posts the next.
 */
package com.dratavan.erban.ui.widget.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dratavan.erban.ui.widget.rollviewpager.adapter.CountPagerAdapter;

import java.lang.reflect.Field;

/**
 * 轮播图：a ViewPager that turns to the next page every playDelay milliseconds (while not touched
 * and with more than one page), with page marks (a HintView) along its bottom.
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private View hintView;
    private int playDelay;
    private int animationDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * With 3 pages and page 2 current, (2 + 1) % 3 = 0, so the pager scrolls smoothly back to the
     * first page.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView instanceof HintView) {
                    ((HintView) hintView).setCurrent(realPosition(position));
                }
            }
        });
    }

    /**
     * A CountPagerAdapter gives its page count through getItemCount, any other adapter through
     * getCount; with no adapter the count is 0.
     */
    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof CountPagerAdapter ? ((CountPagerAdapter) adapter).getItemCount() : adapter.getCount();
    }

    /**
     * With 4 real pages, position 9 gives 9 % 4 = 1; the check for 0 keeps the modulo from
     * dividing by zero when no adapter is set.
     */
    private int realPosition(int position) {
        int count = realCount();
        return count == 0 ? 0 : position % count;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        initHint();
        schedule();
    }

    /**
     * The old hint view is removed first, and a hint that is not a View leaves the pager with
     * none. The new one spans the full width, 8 dp above the bottom (24 px at density 3).
     */
    public void setHintView(HintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        if (!(hint instanceof View)) {
            hintView = null;
            return;
        }
        hintView = (View) hint;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = Util.dip2px(getContext(), 8);
        addView(hintView, lp);
        initHint();
    }

    /**
     * Runs whenever the adapter or the hint changes, so the marks match the real page count; the
     * gravity is always centre.
     */
    private void initHint() {
        if (hintView instanceof HintView) {
            ((HintView) hintView).init(realCount(), 1);
            ((HintView) hintView).setCurrent(realPosition(viewPager.getCurrentItem()));
        }
    }

    /** Milliseconds between page turns; 0 stops playing. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    /** Milliseconds a page turn takes. */
    public void setAnimationDurtion(final int duration) {
        animationDuration = duration;
        try {
            // Replaces ViewPager's private scroller by reflection. The new scroller's startScroll
            // ignores the duration it is asked for and reads animationDuration on each scroll. If
            // the field cannot be reached, the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // t * (2 - t) eases out: at half the time, t = 0.5, the page has moved 0.75 of the
            // way.
            scroller.set(viewPager, new Scroller(getContext(), (Interpolator) t -> t * (2 - t)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, animationDuration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void schedule() {
        handler.removeCallbacks(playTask);
        // Not posting while detached means no page turns unseen; onAttachedToWindow calls this
        // again.
        if (playDelay > 0 && realCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(playTask, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down stops playing so the page does not move under the finger; lifting it or a
        // cancel restarts the full delay.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
