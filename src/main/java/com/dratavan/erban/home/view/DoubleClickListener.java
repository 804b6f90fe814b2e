/*
 * Tells single taps from double taps. Each click raises a counter and posts a check 200 ms later.
 * The first check to run reports the count, drops the other queued checks and resets the counter.
 */
package com.dratavan.erban.home.view;

import android.os.Handler;
import android.view.View;

/**
 * 区分单双击事件拦截
 */
public class DoubleClickListener implements View.OnClickListener {

    private int clickCount = 0;
    private ClickCallback listener;
    private Handler handler;

    public DoubleClickListener(ClickCallback listener) {
        this.listener = listener;
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        handler.postDelayed(() -> dispatchClick(v), 200);
    }

    private void dispatchClick(View v) {
        if (clickCount == 1) {
            listener.onSingleClick(v);
        }

        if (clickCount == 2) {
            listener.onDoubleClick(v);
        }

        // Removing the queued checks stops the second click's post from firing again after the
        // count is reset.
        handler.removeCallbacksAndMessages(null);
        clickCount = 0;
    }


    public interface ClickCallback {

        void onSingleClick(View view);

        void onDoubleClick(View view);

    }

}
