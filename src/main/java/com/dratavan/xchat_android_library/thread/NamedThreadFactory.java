/*
 * Creates threads for a pool, giving every thread the same fixed name.
 */
package com.dratavan.xchat_android_library.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {


    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "speak-thread-pool");
    }

}
