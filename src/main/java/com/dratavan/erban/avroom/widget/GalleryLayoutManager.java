/*
 * Snaps with a LinearSnapHelper and, after each layout and scroll step, reports every child's
 * offset from the centre to the ItemTransformer. When scrolling comes to rest, the snapped view
 * becomes the selected position, and the listener hears of it only if the position changed. attach
 * must be called to wire the RecyclerView, the snap helper and the scroll listener together.
 */
package com.dratavan.erban.avroom.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 画廊式列表：停下时居中的一项为选中项，滑动中按各项离中心的距离交给 ItemTransformer 变换；
 * 两端各留出（列表长 − 一项长）/ 2 的边距，首尾两项也能居中
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private RecyclerView recyclerView;
    /**
     * Stays -1 until the first layout with children or the first settled scroll picks a centre
     * view; only notifySelected changes it.
     */
    private int selectedPosition = -1;
    /**
     * Space added before the first and after the last item along the scroll axis, recomputed at
     * each layout.
     */
    private int sidePadding;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        attach(recyclerView, 0);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        // The snap helper makes itself the RecyclerView's fling listener and throws if a different
        // one is already set there.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
        // Only scrolls; selectedPosition is set later, when notifySelected finds the centred view.
        scrollToPosition(selectedPosition);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Padding must be known before super lays children out; with none attached yet, item 0 is
        // fetched, measured and recycled just to learn its size.
        if (getChildCount() > 0) {
            updateSidePadding(getChildAt(0));
        } else if (state.getItemCount() > 0) {
            View item = recycler.getViewForPosition(0);
            measureChildWithMargins(item, 0, 0);
            updateSidePadding(item);
            recycler.recycleView(item);
        }
        super.onLayoutChildren(recycler, state);
        transformChildren();
        if (selectedPosition < 0 && getChildCount() > 0) {
            notifySelected();
        }
    }

    private void updateSidePadding(View item) {
        // Example: a 1080-pixel-wide list with 300-pixel items gives (1080 - 300) / 2 = 390 on
        // each side, so item 0's centre lands at 390 + 150 = 540, the list centre.
        sidePadding = getOrientation() == HORIZONTAL ? (getWidth() - getDecoratedMeasuredWidth(item)) / 2
                : (getHeight() - getDecoratedMeasuredHeight(item)) / 2;
    }

    @Override
    public int getPaddingLeft() {
        // Side padding replaces the view's own padding only along the orientation; the cross axis
        // keeps the RecyclerView's padding.
        return getOrientation() == HORIZONTAL ? sidePadding : super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return getOrientation() == HORIZONTAL ? sidePadding : super.getPaddingRight();
    }

    @Override
    public int getPaddingTop() {
        return getOrientation() == VERTICAL ? sidePadding : super.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return getOrientation() == VERTICAL ? sidePadding : super.getPaddingBottom();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float parentCenter = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            // Children not yet sized are skipped, which also keeps the division below from
            // dividing by zero.
            if (size <= 0) {
                continue;
            }
            float childCenter = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // The fraction is the offset from centre in item lengths: a 300-pixel item centred at
            // 840 in a 1080-wide list gives (840 - 540) / 300 = 1.0, and items before the centre
            // give negative values.
            itemTransformer.transformItem(this, child, (childCenter - parentCenter) / size);
        }
    }

    private void notifySelected() {
        // No snap view, e.g. in an empty list, leaves the selection as it was.
        View center = snapHelper.findSnapView(this);
        if (center == null) {
            return;
        }
        int position = getPosition(center);
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, center, position);
        }
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float itemPositionToCenterDistanceFraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}
