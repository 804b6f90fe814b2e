/*
 * The rejection handler for the normal pool: it logs an error and drops the task, so execute does
 * not throw.
 */
package com.dratavan.xchat_android_library.thread;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 子线程池高并发执行的时候抛弃策略
 */
public class PoolDiscardPolicy implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Log.e("mouse_debug", "光晕并发过高执行抛弃策略");
    }
}
