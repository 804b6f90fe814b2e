/*
 * Object pool whose subclass says how to make objects. All three operations lock on the pool, so
 * several threads can borrow and return.
 */
package com.dratavan.xchat_android_core.magic;

import java.util.LinkedList;

/**
 * 对象池：借出时先取空闲的对象，没有就新建；归还的对象留待下次借出
 */
public abstract class ObjectPool {
    private final LinkedList<Object> idle = new LinkedList<>();

    protected abstract Object createObject();

    public synchronized Object borrowObject() {
        // poll gives null when nothing is idle, and then a new object is created.
        Object object = idle.poll();
        return object != null ? object : createObject();
    }

    public synchronized void returnObject(Object object) {
        // Nulls are ignored, and an object already idle is not queued twice, since that would hand
        // it to two borrowers.
        if (object != null && !idle.contains(object)) {
            idle.add(object);
        }
    }

    public synchronized void shutdown() {
        idle.clear();
    }
}
