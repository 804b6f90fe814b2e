// Stand-in for sticky-layoutmanager: a LinearLayoutManager that keeps the adapter's current header item pinned at
// the top edge while the items under it scroll.
package com.jay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {

    private T mAdapter;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mAdapter = (T) view.getAdapter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        mAdapter = newAdapter instanceof StickyHeaders ? (T) newAdapter : null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        pinHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        pinHeader();
        return scrolled;
    }

    /** Moves the header item that heads the first visible item up to the top edge, above what scrolls under it. */
    private void pinHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
            getChildAt(i).setTranslationZ(0f);
        }
        if (mAdapter == null || getChildCount() == 0 || getOrientation() != VERTICAL) {
            return;
        }
        View first = getChildAt(0);
        int firstPosition = getPosition(first);
        View header = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position <= firstPosition && mAdapter.isStickyHeader(position)) {
                header = child;
            }
        }
        // Only a header still among the attached children can be pinned here, whereas
        // sticky-layoutmanager binds a separate header view, so its header stays even after its
        // own item has scrolled out and been recycled.
        if (header == null || header.getTop() >= getPaddingTop()) {
            return;
        }
        float offset = getPaddingTop() - header.getTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (child != header && mAdapter.isStickyHeader(position) && child.getTop() < header.getHeight() + getPaddingTop()) {
                offset = Math.min(offset, child.getTop() - header.getHeight() - header.getTop());
            }
        }
        header.setTranslationY(offset);
        header.setTranslationZ(1f);
    }
}
