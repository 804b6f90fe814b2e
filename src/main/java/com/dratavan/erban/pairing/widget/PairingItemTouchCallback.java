/*
 * Makes cards in a RecyclerView swipeable left or right, with no dragging, and only when the list
 * uses PairingCardLayoutManager. While a swipe is in progress, onChildDraw turns dX into a
 * fraction between -1 and 1. It rotates the swiped card by that fraction, grows and lifts the
 * cards beneath it, and reports progress through SwipeListener.onSwiping. When a swipe completes,
 * onSwiped turns the direction into a code (1 for left, 4 otherwise) and passes it to onSwiped2.
 * clearView puts the swiped view's rotation, alpha and scale back to their defaults. The listener
 * is optional, and both callbacks are skipped while it is null.
 */
package com.dratavan.erban.pairing.widget;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

public class PairingItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Replaces any earlier listener; passing null turns off both swipe callbacks.
     */
    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setListener is called; every use checks for null first.
     */
    private SwipeListener listener;

    @Override
    public boolean isItemViewSwipeEnabled() {
        Log.e("ItemTouchHelperCallback", "isItemViewSwipeEnabled--->");
        // Lets a swipe start anywhere on the item; getMovementFlags still decides whether any
        // swipe direction is allowed.
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags stay 0, so cards can never be dragged to reorder.
        int dragFlags = 0;
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager the swipe flags stay 0, which turns swiping off.
        if (layoutManager instanceof PairingCardLayoutManager) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        Log.e("ItemTouchHelperCallback", "onSwiped--->");

        // Removes the swiped view's touch listener so the departing card no longer handles
        // touches.
        viewHolder.itemView.setOnTouchListener(null);
        // Position is read before the listener is called, so the callback gets the swiped card's
        // place in the layout.
        int layoutPosition = viewHolder.getLayoutPosition();

        // 左滑回调 1，其余方向回调 4
        int tDirection = 4;
        // RIGHT maps to 4 and LEFT maps to 1; any other direction keeps the default 4.
        switch (direction) {
            case ItemTouchHelper.RIGHT:
                tDirection = 4;
                break;
            case ItemTouchHelper.LEFT:
                tDirection = 1;
                break;
        }
        if (listener != null) {
            listener.onSwiped2(viewHolder, layoutPosition, tDirection);

        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, final RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returns false so no move is ever accepted; with drag flags at 0 this is not normally
        // reached.
        return false;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        Log.e("ItemTouchHelperCallback", "clearView--->");

        // Undoes the rotation set in onChildDraw, and resets alpha and scale, so a recycled or
        // returned view shows up upright and at full size.
        viewHolder.itemView.setRotation(0);
        viewHolder.itemView.setAlpha(1);
        viewHolder.itemView.setScaleY(1);
        viewHolder.itemView.setScaleX(1);
    }


    /**
     * 滑动时旋转当前卡片，并缩放、平移下面的卡片
     *
     * @param recyclerView
     * @param viewHolder
     * @param dX                    X轴移动的距离
     * @param dY                    Y轴移动的距离
     * @param actionState           当前动作
     * @param isCurrentlyActive     是否由用户操作中
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        Log.e("ItemTouchHelperCallback", "onChildDraw--->"
                + "  dX = " + dX
                + "  dY = " + dY
                + "  actionState = " + actionState
                + "  isCurrentlyActive = " + isCurrentlyActive
        );

        final View itemView = viewHolder.itemView;
        // Only swipe gestures change the cards; other action states just use the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Divides dX by width × swipe threshold. For example, width 1000 and threshold 0.5
            // give a distance of 500, so dX = 250 gives 0.5 and dX = -750 gives -1.5, which is
            // then clamped to -1.
            float swipePercent = dX / getSwipeDistance(recyclerView, viewHolder);//计算滑动的百分比
            if (swipePercent > 1) {
                swipePercent = 1f;
            } else if (swipePercent < -1) {
                swipePercent = -1f;
            }
            // At most ±15 degrees; a fraction of 0.5 gives 7.5 degrees.
            itemView.setRotation(15 * swipePercent);

            int childCount = recyclerView.getChildCount();
            // The last child, the swiped top card, is always left out. With more than three
            // children, child 0 is also left out and stays unchanged.
            if (childCount > 3) {
                for (int j = 1; j < childCount - 1; j++) {
                    View childItemView = recyclerView.getChildAt(j);
                    // i is the depth below the top card: the child at childCount - 2 has i = 1.
                    int i = (childCount - j - 1);
                    // A card at depth i starts at 1 - 0.1·i and grows by up to 0.1. With i = 1 and
                    // fraction 0.5, scale = 0.9 + 0.05 = 0.95. At a full swipe it reaches the size
                    // of the card above it.
                    float scale = 1 - i * 0.1f;
                    childItemView.setScaleX(scale + Math.abs(swipePercent) * 0.1f);
                    childItemView.setScaleY(scale + Math.abs(swipePercent) * 0.1f);
                    // The offset is (i - |fraction|) · height / 14 of the swiped card. With i = 1,
                    // fraction 0.5 and height 1400, translationY = 0.5 · 100 = 50 px, falling to 0
                    // at a full swipe.
                    float translateY = (i - Math.abs(swipePercent)) * itemView.getMeasuredHeight() / 14;
                    childItemView.setTranslationY(translateY);
                }
            } else {
                for (int j = 0; j < childCount - 1; j++) {
                    View childItemView = recyclerView.getChildAt(j);
                    int i = (childCount - j - 1);
                    float scale = 1 - i * 0.1f;
                    childItemView.setScaleX(scale + Math.abs(swipePercent) * 0.1f);
                    childItemView.setScaleY(scale + Math.abs(swipePercent) * 0.1f);
                    float translateY = (i - Math.abs(swipePercent)) * itemView.getMeasuredHeight() / 14;
                    childItemView.setTranslationY(translateY);
                }
            }
            if (listener != null) {
                // A negative fraction reports LEFT and a positive one reports RIGHT; exactly 0
                // passes the literal 1 as the direction.
                if (swipePercent != 0) {
                    listener.onSwiping(viewHolder, swipePercent, swipePercent < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    listener.onSwiping(viewHolder, swipePercent, 1);
                }
            }
        }
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only logs; viewHolder is null when a gesture ends.
        Log.e("ItemTouchHelperCallback", "onSelectedChanged--->" + (viewHolder == null ? "onSelectedChanged()--->结束" : "onSelectedChanged()--->开始") + actionState);
    }


    /**
     * Width times the swipe threshold; this is the dX at which swipePercent in onChildDraw reaches
     * ±1.
     */
    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return recyclerView.getWidth() * getSwipeThreshold(holder);
    }

    /**
     * Receiver for swipe progress and swipe completion; the same instance gets both kinds of call.
     */
    public interface SwipeListener {

        /**
         * direction is the mapped code from onSwiped (1 for left, 4 otherwise), not an
         * ItemTouchHelper constant.
         */
        void onSwiped2(RecyclerView.ViewHolder viewHolder, int layoutPosition, int direction);


        /**
         * Called on every swipe draw with the clamped fraction in [-1, 1].
         */
        void onSwiping(RecyclerView.ViewHolder viewHolder, float swipePercentthe, int direction);
    }
}
