package com.dratavan.xchat_android_library.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity shows or hides: the visible part of the window
 * shrinks by more than a quarter of the screen while it shows.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardToggleListener {
        void onKeyboardToggle(boolean shown);
    }

    private final View decorView;
    private final OnKeyboardToggleListener listener;
    private boolean shown;

    KeyboardWatcher(Activity activity, OnKeyboardToggleListener listener) {
        this.decorView = activity.getWindow().getDecorView();
        this.listener = listener;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        boolean nowShown = screenHeight - visible.bottom > screenHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            listener.onKeyboardToggle(shown);
        }
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
