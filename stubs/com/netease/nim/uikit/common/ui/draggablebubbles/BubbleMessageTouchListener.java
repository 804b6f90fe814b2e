// Stand-in for the NetEase IM UI kit's BubbleMessageTouchListener: a badge dragged off its place disappears.
package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.view.MotionEvent;
import android.view.View;

public class BubbleMessageTouchListener implements View.OnTouchListener {

    public interface BubbleDisappearListener {
        void dragStart(View view);

        void dismiss(View view);

        void dragFinish(View view);
    }

    private final View view;
    private final BubbleDisappearListener listener;
    private float downX;
    private float downY;

    public BubbleMessageTouchListener(View view, BubbleDisappearListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                listener.dragStart(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Nothing is drawn while dragging, unlike the kit, where the badge follows the
                // finger. Here only the release point decides: a 20 px badge released 61 px away
                // is dismissed, since 61 > 60.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) > 3 * view.getHeight()) {
                    listener.dismiss(view);
                }
                listener.dragFinish(view);
                return true;
            default:
                return true;
        }
    }
}
