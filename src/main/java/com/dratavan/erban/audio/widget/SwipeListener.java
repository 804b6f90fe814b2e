package com.dratavan.erban.audio.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Receives card swipe progress. onSwiping fires on each draw with ratio in [-1, 1], and onSwiped
 * fires once when the swipe completes.
 */
public interface SwipeListener {
    /**
     * 滑动中
     * @param viewHolder 被滑动 view 对应的 ViewHolder
     * @param ratio 滑动距离与总的可以滑动距离的比值
     * @param direction 方向，取值为 ItemTouchHelper 中定义的方向常量
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * 滑动完成
     * @param viewHolder 滑动的 view 对应的 ViewHolder
     * @param position 滑动的view的布局位置
     * @param direction 方向，取值为 ItemTouchHelper 中定义的方向常量
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction);
}
