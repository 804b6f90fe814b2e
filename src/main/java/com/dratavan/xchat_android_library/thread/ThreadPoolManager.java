/*
 * A singleton, created on first use, that owns two ThreadPoolExecutors: a general pool and a
 * mostly single-threaded one. Each has a 100-task queue and a rejection handler that logs and
 * drops. init builds both executors up front; otherwise each getter builds its executor on first
 * call.
 */
package com.dratavan.xchat_android_library.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类。
 */

public class ThreadPoolManager {

    // 线程池核心线程数。
    private static final int CORE_POOL_SIZE = 10;
    // 线程池最大线程数。
    private static final int MAX_POOL_SIZE = 20;
    // 表示当线程数大于核心线程数时，多余的空闲线程存活的最长时间。
    private static final long KEEP_ALIVE_TIME = 180L;
    // 任务队列容量（阻塞队列）。
    private static final int BLOCK_QUEUE_CAPACITY = 100;

    private ThreadPoolManager() {
    }

    public void init() {
        createNormalExecutor();
        createSingleExecutor();
    }

    private static final class InstanceHolder {

        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void createNormalExecutor() {
        // Threads beyond 10 start only once the queue holds 100 tasks. With 20 threads busy and
        // the queue full, further tasks go to PoolDiscardPolicy.
        normalExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(BLOCK_QUEUE_CAPACITY),
                new NamedThreadFactory(), new PoolDiscardPolicy());
    }

    private void createSingleExecutor() {
        // Runs a single thread until 100 tasks are queued and then up to 5, so tasks run in
        // submission order only while the queue has room. It uses the default thread factory.
        singleExecutor = new ThreadPoolExecutor(1, 5,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(BLOCK_QUEUE_CAPACITY),
                new SinglePoolDiscardPolicy());
        // Lets even the one core thread exit after 180 idle seconds.
        singleExecutor.allowCoreThreadTimeOut(true);
    }

    public ThreadPoolExecutor getNormalExecutor() {
        if (normalExecutor == null) {
            createNormalExecutor();
        }
        return normalExecutor;
    }

    public ThreadPoolExecutor getSingleExecutor() {
        if (singleExecutor == null) {
            createSingleExecutor();
        }
        return singleExecutor;
    }

    private ThreadPoolExecutor normalExecutor;
    private ThreadPoolExecutor singleExecutor;

}
