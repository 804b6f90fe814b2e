/*
 * Drives a swipeable card stack in a RecyclerView through ItemTouchHelper: cards can be swiped
 * left or right but never dragged. While a swipe is drawn, the swiped card tilts in step with its
 * progress. The other visible children are scaled and shifted so they grow toward full size as the
 * swipe nears the threshold. Progress and the finished swipe go to an optional SwipeListener set
 * through setListener, and clearView resets the transforms of the swiped view once the gesture
 * ends.
 */
package com.dratavan.erban.audio.widget;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

public class CardItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Optional; onChildDraw and onSwiped both check it for null, so with none set swipes still
     * animate but nothing is reported.
     */
    private SwipeListener listener;

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every move; drags cannot start anyway because getMovementFlags
        // passes no drag flags.
        return false;
    }

    /**
     * 获取移动方向
     * @param recyclerView RecyclerView
     * @param viewHolder viewHolder
     * @return 方向数据
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swiping is allowed only under VoiceCardLayoutManager; with any other layout manager the
        // swipe flags are 0 and no item can be swiped.
        return makeMovementFlags(0, recyclerView.getLayoutManager() instanceof VoiceCardLayoutManager ?
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.e("ItemTouchHelperCallback","clearView--->");
        // The rotation and scale applied in onChildDraw are reset here so a rebound holder starts
        // untilted and at full size.
        viewHolder.itemView.setRotation(0);
        viewHolder.itemView.setAlpha(1);
        viewHolder.itemView.setScaleY(1);
        viewHolder.itemView.setScaleX(1);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        Log.e("ItemTouchHelperCallback","onChildDraw--->"+"  dX = "+dX+"  dY = "+dY+"  actionState = "+actionState+"  isCurrentlyActive = "+isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Progress is dX over the swipe threshold distance, clamped to -1..1; with width 1000
            // and the default 0.5 threshold, dX = -250 gives ratio -0.5 and a rotation of -7.5
            // degrees.
            float ratio = dX / getSwipeDistance(recyclerView, viewHolder);
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            itemView.setRotation(15 * ratio);
            int childCount = recyclerView.getChildCount();
            // With more than three children the loop starts at 1, so child 0 is left untouched; in
            // both branches the last child is never adjusted.
            if (childCount > 3) {
                for (int position = 1; position < childCount - 1; position++) {
                    View view = recyclerView.getChildAt(position);
                    // level counts steps back from the last child: with 3 children, child 0 has
                    // level 2 and child 1 level 1. At ratio 0.5, level 1 gets scale 0.95 and an
                    // offset of height/28 instead of height/14; at ratio 1 it reaches scale 1 and
                    // offset 0.
                    int level = childCount - position - 1;
                    view.setScaleX(1 - 0.1f * level + Math.abs(ratio) * 0.1f);
                    view.setScaleY(1 - 0.1f * level + Math.abs(ratio) * 0.1f);
                    view.setTranslationY((level - Math.abs(ratio)) * itemView.getMeasuredHeight() / 2 / 7f);
                }
            } else {
                for (int position = 0; position < childCount - 1; position++) {
                    View view = recyclerView.getChildAt(position);
                    int level = childCount - position - 1;
                    view.setScaleX(1 - 0.1f * level + Math.abs(ratio) * 0.1f);
                    view.setScaleY(1 - 0.1f * level + Math.abs(ratio) * 0.1f);
                    view.setTranslationY((level - Math.abs(ratio)) * itemView.getMeasuredHeight() / 2 / 7f);
                }
            }
            if (listener != null) {
                // Direction follows the sign of ratio; a zero ratio is reported as UP.
                if (ratio != 0) {
                    listener.onSwiping(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else
                    listener.onSwiping(viewHolder, ratio, ItemTouchHelper.UP);
            }
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.e("ItemTouchHelperCallback","onSelectedChanged--->"+(viewHolder==null?"onSelectedChanged()--->结束":"onSelectedChanged()--->开始")+actionState);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        Log.e("ItemTouchHelperCallback","isItemViewSwipeEnabled--->");
        return true;
    }

    /**
     * 滑动结束的回调
     * @param viewHolder viewHolder
     * @param orientation 滑动方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int orientation) {
        Log.e("ItemTouchHelperCallback","onSwiped--->");
        // Removes any touch listener from the swiped card's view so it no longer reacts to
        // touches.
        viewHolder.itemView.setOnTouchListener(null);
        int pos = viewHolder.getLayoutPosition();
        if (listener != null) {
            // The direction passed on is remapped: a LEFT swipe is reported as UP and any other
            // orientation as LEFT, so listeners receive these values, not the raw orientation.
            listener.onSwiped(viewHolder, pos, orientation == ItemTouchHelper.LEFT ? ItemTouchHelper.UP : ItemTouchHelper.LEFT);
        }
    }

    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Distance at which ratio in onChildDraw reaches ±1: the RecyclerView's width times the
        // swipe threshold for this holder.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }
}
