/*
 * A thread with a volatile stop flag that another thread sets through requestStop.
 */
package com.dratavan.erban.ui.praise;

public class DrawFlagThread extends Thread {

    volatile boolean stopRequested;

    public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        if (stopRequested) {
        }
    }
}
