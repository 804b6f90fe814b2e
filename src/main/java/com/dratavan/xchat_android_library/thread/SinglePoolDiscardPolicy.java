/*
 * Used by the single-thread pool. Because it does not throw, a caller of execute cannot tell that
 * its task was dropped.
 */
package com.dratavan.xchat_android_library.thread;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 单线程池的拒绝策略：只记录日志，丢弃任务。
 */
public class SinglePoolDiscardPolicy implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Log.e("mouse_debug", "单线程池并发过高执行抛弃策略");
    }
}
