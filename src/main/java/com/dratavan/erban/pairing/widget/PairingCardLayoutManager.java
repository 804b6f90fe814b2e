/*
 * Lays out a RecyclerView as a centred stack of cards. At most four items are placed, with the
 * first adapter item on top at full size and the ones behind shrunk and pushed down. Only the top
 * card gets a touch listener, which starts a swipe through the supplied ItemTouchHelper. Each
 * onLayoutChildren call scraps every view and rebuilds the stack, and the current top card is kept
 * for getTopView.
 */
package com.dratavan.erban.pairing.widget;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public class PairingCardLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private View topView;

    /**
     * Both arguments are required, and a null for either throws NullPointerException at
     * construction.
     */
    public PairingCardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = requireNonNullValue(recyclerView);
        this.itemTouchHelper = requireNonNullValue(itemTouchHelper);
    }

    private <T> T requireNonNullValue(T t) {
        return Objects.requireNonNull(t);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scratch: all attached views go to the scrap and are re-added, so
        // no scroll or offset state survives between layouts.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // 显示的item数量不能大于数据源的 item 数
        if (itemCount > 3) {
            // Positions are added from back to front, so position 0 is added last and drawn above
            // the others. Only positions 3 down to 0 are used, however many items the adapter
            // holds.
            for (int position = 3; position >= 0; position--) {
                View viewForPosition = recycler.getViewForPosition(position);
                addView(viewForPosition);
                measureChildWithMargins(viewForPosition, 0, 0);
                // Each card is centred. With a width of 1080 and a measured width of 900, left is
                // 90.
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(viewForPosition);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(viewForPosition);
                int left = widthSpace / 2;
                int top = heightSpace / 2;
                layoutDecoratedWithMargins(viewForPosition, left, top,
                        left + getDecoratedMeasuredWidth(viewForPosition), top + getDecoratedMeasuredHeight(viewForPosition));
                // The fourth card copies the third card's scale and offset, so it sits directly
                // behind it. With a measured height of 700, both get scale 0.8 and a translation
                // of 2 * 700 / 14 = 100.
                if (position == 3) {
                    viewForPosition.setScaleX(1 - 0.1f * (position - 1));
                    viewForPosition.setScaleY(1 - 0.1f * (position - 1));
                    viewForPosition.setTranslationY((position - 1) * viewForPosition.getMeasuredHeight() / 14);
                    viewForPosition.setOnTouchListener(null);
                } else if (position > 0) {
                    // Each step back shrinks by 0.1 and drops by a fourteenth of the height in
                    // integer pixels, so position 1 with height 700 gets scale 0.9 and translation
                    // 50. Clearing the listener keeps a recycled former top card from starting
                    // swipes.
                    viewForPosition.setScaleX(1 - 0.1f * position);
                    viewForPosition.setScaleY(1 - 0.1f * position);
                    viewForPosition.setTranslationY(position * viewForPosition.getMeasuredHeight() / 14);
                    viewForPosition.setOnTouchListener(null);
                } else {
                    viewForPosition.setScaleX(1);
                    viewForPosition.setScaleY(1);
                    viewForPosition.setTranslationY(0);
                    // Only the top card is remembered and made swipeable.
                    topView = viewForPosition;
                    viewForPosition.setOnTouchListener(touchListener);
                }
            }
        } else {
            // 从最后一个item开始
            for (int position = itemCount - 1; position >= 0; position--) {
                // With three or fewer items, all of them are stacked the same way. With none,
                // nothing is added and topView keeps what it held from the previous layout.
                View viewForPosition = recycler.getViewForPosition(position);
                addView(viewForPosition);
                measureChildWithMargins(viewForPosition, 0, 0);
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(viewForPosition);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(viewForPosition);
                int left = widthSpace / 2;
                int top = heightSpace / 2;
                layoutDecoratedWithMargins(viewForPosition, left, top,
                        left + getDecoratedMeasuredWidth(viewForPosition), top + getDecoratedMeasuredHeight(viewForPosition));
                if (position > 0) {
                    viewForPosition.setScaleX(1 - 0.1f * position);
                    viewForPosition.setScaleY(1 - 0.1f * position);
                    viewForPosition.setTranslationY(position * viewForPosition.getMeasuredHeight() / 14);
                    viewForPosition.setOnTouchListener(null);
                } else {
                    viewForPosition.setScaleX(1);
                    viewForPosition.setScaleY(1);
                    viewForPosition.setTranslationY(0);
                    topView = viewForPosition;
                    viewForPosition.setOnTouchListener(touchListener);
                }
            }
        }
    }

    public View getTopView() {
        return topView;
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);

            // A swipe starts on ACTION_DOWN through startSwipe. Returning false leaves the event
            // unconsumed, so the view's own handling still receives it.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startSwipe(childViewHolder);
            }

            return false;
        }
    };
}
