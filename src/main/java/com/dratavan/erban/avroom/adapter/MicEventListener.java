/*
 * Callbacks for mic seat changes: open, close, lock and unlock each receive the seat position, and
 * one covers clearing all seats.
 */
package com.dratavan.erban.avroom.adapter;

/**
 * 处理麦上一些操作
 */
public interface MicEventListener {

    /**
     * 开麦
     */
    void onMicOpened(int position);

    /**
     * 闭麦
     */
    void onMicClosed(int position);

    /**
     * 锁麦
     */
    void onMicLocked(int position);

    void onMicUnlocked(int position);

    void onAllCleared();
}
