package com.dratavan.xchat_android_core.retry;

/**
 * <p> 重试监听。
 */
public interface ReconnectListener {

    /**
     * 重试失败事件。
     */
    void onFailed(int errorCount, String errorMessage);
}
