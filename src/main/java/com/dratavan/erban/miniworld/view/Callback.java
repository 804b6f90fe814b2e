package com.dratavan.erban.miniworld.view;

/**
 * <p> 回调 </p>
 *
 */
public interface Callback {
    /**
     * Called when the work this callback was handed to has finished.
     */
    void onComplete();
}
