package com.dratavan.xchat_android_library.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dratavan.xchat_android_library.utils.log.AppLogger;

/**
 * 安全处理的handler
 */
public class SafeHandler extends Handler {

    /**
     * Default constructor associates this handler with the {@link Looper} for the
     * current thread.
     * <p>
     * If this thread does not have a looper, this handler won't be able to receive messages
     * so an exception is thrown.
     */
    public SafeHandler() {
        super();
    }


    /**
     * Constructor associates this handler with the given {@link Looper}.
     */
    public SafeHandler(Looper looper) {
        super(looper);
    }

    /**
     * Exceptions and Errors from any callback or handleMessage are logged instead of reaching the
     * looper, so its thread keeps running.
     */
    @Override
    public void dispatchMessage(Message msg) {

        try {
            super.dispatchMessage(msg);

        } catch (Exception e) {

            AppLogger.logError(this, e.getMessage(), e);
        } catch (Error error) {
            AppLogger.logError(this, error.getMessage(), error);

        }
    }
}
