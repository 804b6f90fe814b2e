/*
 * Detects the soft keyboard showing and hiding by checking the window's visible display frame on
 * every global layout pass of the decor view, and reports the size change to a callback. attach
 * builds a watcher, whose constructor registers the layout listener, and then sets the callback.
 * The first measured height only becomes the baseline. After that, a shrink of more than 200 px is
 * reported as shown and a growth of more than 200 px as hidden, and the new height becomes the
 * baseline. Smaller changes are ignored and leave the baseline as it was.
 */
package com.dratavan.erban.avroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 软键盘高度变化观察者的封装
 */

public class KeyboardHeightWatcher {

    /**
     * Visible frame height at the last reported change; 0 means no baseline has been taken yet.
     */
    private int lastHeight;

    /**
     * Only a weak reference is held, so the caller must keep its own reference to the callback;
     * once it is collected, each layout pass returns before measuring.
     */
    private WeakReference<KeyboardCallback> listenerRef;

    private View decorView;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                KeyboardCallback listener = listenerRef.get();
                                if (listener == null) {
                                    return;
                                }
                                Rect r = new Rect();
                                decorView.getWindowVisibleDisplayFrame(r);
                                int height = r.height();
                                // Example: baseline 1800, new frame 1000 gives 800 > 200, so
                                // onKeyboardShown(800) fires and the baseline becomes 1000; a
                                // later frame of 1800 gives onKeyboardHidden(800).
                                if (lastHeight == 0) {
                                    lastHeight = height;
                                } else if (lastHeight != height) {
                                    // A change of 200 or less, e.g. 1800 to 1700, is not recorded,
                                    // so later frames still compare against 1800: a frame of 1550
                                    // then reports shown(250).
                                    if (lastHeight - height > 200) {
                                        // current keyboard height
                                        int keyboardHeight = lastHeight - height;
                                        listener.onKeyboardShown(keyboardHeight);
                                        lastHeight = height;
                                    } else if (height - lastHeight > 200) {
                                        //current keyboard height
                                        int keyboardHeight = height - lastHeight;
                                        listener.onKeyboardHidden(keyboardHeight);
                                        lastHeight = height;
                                    }
                                }
                            }
                        });
    }

    private void setListener(KeyboardCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * The watcher is not returned, so the caller has no handle to it; only the registered layout
     * listener refers to it.
     */
    public static void attach(Activity activity, KeyboardCallback listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }

    public interface KeyboardCallback {

        /**
         * indicate keyboard has shown
         *
         * @param keyboardHeight height of keyboard.
         */
        void onKeyboardShown(int keyboardHeight);


        /**
         * indicate keyboard has hidden
         *
         * @param keyboardHeight height of keyboard.
         */
        void onKeyboardHidden(int keyboardHeight);

    }
}
