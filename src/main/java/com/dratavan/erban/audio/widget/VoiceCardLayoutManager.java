/*
 * Lays out a RecyclerView as a stack of cards, all centred in the parent. The first item sits on
 * top, with up to three cards behind it, each smaller and shifted further down. Only the top card
 * gets a touch listener, and pressing it hands that card's holder to the supplied ItemTouchHelper
 * to start a swipe. Both the RecyclerView and the helper are required at construction.
 */
package com.dratavan.erban.audio.widget;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public class VoiceCardLayoutManager extends RecyclerView.LayoutManager {
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    private View.OnTouchListener swipeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startSwipe(childViewHolder);
            }
            // Returning false leaves the event unconsumed, so its further handling continues.
            return false;
        }
    };

    public VoiceCardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = checkNotNull(recyclerView);
        this.itemTouchHelper = checkNotNull(itemTouchHelper);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping the current children first lets getViewForPosition reuse them and avoids
        // duplicate children on each relayout.
        detachAndScrapAttachedViews(recycler);
        // 根据总数多少布局
        int itemCount = getItemCount();
        if (itemCount > 3) {
            // Cards are added from back to front, so position 0 is added last and drawn on top.
            // With more than three items, exactly four cards are laid out whatever the count.
            for(int position = 3; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                        widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));
                // The fourth card copies the third card's scale of 0.8 and its offset, so it sits
                // hidden behind that card; e.g. for a 700 px card both move down 2 * 700 / 14 =
                // 100 px.
                if (position == 3) {
                    view.setScaleX(1 - (position - 1) * 0.1f);
                    view.setScaleY(1 - (position - 1) * 0.1f);
                    view.setTranslationY((position - 1) * view.getMeasuredHeight() / 14);
                    view.setOnTouchListener(null);
                } else if (position > 0) {
                    view.setScaleX(1 - position * 0.1f);
                    view.setScaleY(1 - position * 0.1f);
                    view.setTranslationY(position * view.getMeasuredHeight() / 14);
                    view.setOnTouchListener(null);
                } else if (position == 0) {
                    view.setOnTouchListener(swipeTouchListener);
                }
            }
        } else {
            // The same stacking applies to three or fewer items. An empty adapter lays out
            // nothing.
            for(int position = itemCount - 1; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                        widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));
                if (position > 0) {
                    view.setScaleX(1 - position * 0.1f);
                    view.setScaleY(1 - position * 0.1f);
                    view.setTranslationY(position * view.getMeasuredHeight() / 14);
                    view.setOnTouchListener(null);
                } else if (position == 0) {
                    view.setOnTouchListener(swipeTouchListener);
                }
            }
        }
    }

    /**
     * Throws NullPointerException on null and otherwise returns the reference unchanged.
     */
    private <T> T checkNotNull(T reference) {
        Objects.requireNonNull(reference);
        return reference;
    }
}
