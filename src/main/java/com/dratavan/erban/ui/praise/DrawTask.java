/*
 * Owns a background HandlerThread and its Handler for drawing work, a bounded queue, and a
 * callback handler supplied by the caller. start creates the thread and its handler once and marks
 * the task running. stop removes pending messages from both handlers, quits the thread, waits
 * briefly and then interrupts it. clear empties the queue.
 */
package com.dratavan.erban.ui.praise;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

import com.dratavan.erban.ui.praise.controller.DrawController;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 点赞特效的绘制任务
 */
public class DrawTask implements DrawController {

    private static final String TAG = "a";
    /**
     * Fixed size of the queue; it never holds more than 128 entries.
     */
    private int queueCapacity = 128;

    //绘制队列
    private BlockingQueue<Object> drawQueue;

    //绘制的区域
    private static RectF clipRect = new RectF();
    //清除用的画笔
    private static Paint clearPaint = new Paint();

    static {
        // With CLEAR mode, drawing with this paint wipes pixels to transparent; the paint is
        // static and shared by all instances.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    private Handler drawHandler;
    private Handler callbackHandler;

    private HandlerThread drawThread;

    private boolean running;

    public DrawTask(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;

        drawQueue = new ArrayBlockingQueue<>(queueCapacity);
    }

    @Override
    public void start() {
        // Repeated calls while running do nothing, so only one thread and handler exist at a time.
        if (running) {
            return;
        }
        if (drawThread == null) {
            drawThread = new HandlerThread("DrawTask HandlerThread");
            drawThread.start();
        }

        if (drawHandler == null) {
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // never built without one.
            drawHandler = new Handler(drawThread.getLooper());
        }

        this.running = true;
    }

    @Override
    public void stop() {
        running = false;

        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        //移除队列中全部的消息
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
            drawHandler = null;
        }

        HandlerThread hT = drawThread;
        // The field is cleared before shutdown, so a later start creates a fresh thread instead of
        // reusing a quit one.
        drawThread = null;
        if (hT == null) {
            return;
        }
        hT.quit();
        try {
            // Waits at most 10 ms for the looper to finish; the interrupt that follows runs
            // whether or not it did.
            hT.join(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        hT.interrupt();

    }

    @Override
    public void clear() {
        drawQueue.clear();
    }
}
