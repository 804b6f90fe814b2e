/*
 * An item click listener that passes a click on to handleItemClick only when more than 1000 ms
 * have passed since the last accepted click. Subclasses supply handleItemClick.
 */
package com.dratavan.erban.miniworld.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class ThrottledItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private long lastClickTime;
    /**
     * The comparison is strictly greater. For example, with a last accepted click at 5000, a click
     * at 6000 is dropped and one at 6001 passes. Because lastClickTime starts at 0, the first
     * click always passes.
     */
    private long minIntervalMillis = 1000L;


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > minIntervalMillis) {
            // Only accepted clicks move the timestamp, so dropped clicks do not extend the waiting
            // period.
            lastClickTime = currentTimeMillis;
            handleItemClick(adapter, view, position);
        }
    }

    protected abstract void handleItemClick(BaseQuickAdapter adapter, View view, int position);
}
