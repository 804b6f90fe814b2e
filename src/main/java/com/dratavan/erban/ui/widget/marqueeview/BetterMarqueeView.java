/*
 * Runs a marquee whose items come from an Adapter that creates and binds view holders, instead of
 * from a list of strings. At most two child views are added. After each in-animation ends, the
 * child shown next is rebound to the following adapter position. setAdapter links the adapter back
 * to this view so notifyDataChanged can rebuild the children through populate, and the started
 * flag remembers a start call made before the data arrived.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * 由适配器提供条目的跑马灯，两个子视图循环复用
 */
public class BetterMarqueeView extends MarqueeView {
    private BetterMarqueeView.Adapter adapter;
    /**
     * Number of item views used in rotation; the in-animation listener alternates between them
     * using modulo this value.
     */
    private final int childCount = 2;
    private boolean started = false;

    public BetterMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor, so inAnimRes and outAnimRes already reflect the
        // mvAnimStyle attribute.
        initAnimations();
    }

    private void initAnimations() {
        setAnimations(inAnimRes, outAnimRes);
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example with three items: populate leaves currentIndex at 1, and after the flip
                // to item 1 it becomes 2, so the hidden child is rebound to item 2. After the next
                // flip it wraps to 0.
                currentIndex++;
                if (currentIndex >= adapter.getCount()) {
                    currentIndex = 0;
                }
                View nextView = getChildAt((getDisplayedChild() + 1) % childCount);
                if (nextView != null) {
                    // Each child's tag holds its holder, set in populate, which lets the hidden
                    // child be rebound without creating a new view.
                    adapter.bindViewHolder((BetterMarqueeView.ItemViewHolder) nextView.getTag(), currentIndex);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void start() {
        // With one item or none nothing flips, but started is still set, so a later populate with
        // more items begins flipping.
        if (adapter != null && adapter.getCount() > 1) {
            setAutoStart(true);
            startFlipping();
        }
        started = true;
    }

    public void setAdapter(BetterMarqueeView.Adapter adapter) {
        this.adapter = adapter;
        // The back-reference must be set before notifyDataChanged can call populate.
        adapter.attach(this);
        populate();
    }

    private void populate() {
        removeAllViews();
        clearAnimation();
        if (adapter.getCount() > 1) {
            if (started) {
                startFlipping();
            } else {
                stopFlipping();
            }
            // Binds positions 0 and 1 to the two children, leaving currentIndex at 1, the position
            // the in-animation listener advances from.
            for (int index = 0; index < childCount; index ++) {
                BetterMarqueeView.ItemViewHolder itemViewHolder = adapter.createViewHolder(this);
                itemViewHolder.itemView.setTag(itemViewHolder);
                addView(itemViewHolder.itemView);
                adapter.bindViewHolder(itemViewHolder, index);
                currentIndex = index;
            }
        } else if (adapter.getCount() > 0) {
            stopFlipping();
            BetterMarqueeView.ItemViewHolder itemViewHolder = adapter.createViewHolder(this);
            itemViewHolder.itemView.setTag(itemViewHolder);
            addView(itemViewHolder.itemView);
            adapter.bindViewHolder(itemViewHolder, 0);
            currentIndex = 0;
        } else {
            stopFlipping();
        }
    }

    public static abstract class ItemViewHolder {
        public View itemView;
        public ItemViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends BetterMarqueeView.ItemViewHolder> {
        private BetterMarqueeView view;

        private void attach(BetterMarqueeView view) {
            this.view = view;
        }

        public abstract VH createViewHolder(ViewGroup parent);

        public abstract void bindViewHolder(VH holder, int position);

        public abstract int getCount();

        public final void notifyDataChanged() {
            view.populate();
        }
    }
}
