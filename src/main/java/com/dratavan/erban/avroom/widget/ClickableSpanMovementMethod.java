/*
 * Makes clickable spans in a TextView respond only to quick taps. A press on a span selects its
 * text and records the time. A release on a span fires its click only if it comes sooner than the
 * system long-press timeout. Touches away from any span clear the selection and go on to the
 * LinkMovementMethod handling, as do move and cancel events. One shared instance is created on
 * first request.
 */
package com.dratavan.erban.avroom.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends LinkMovementMethod {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static ClickableSpanMovementMethod instance;
    /**
     * Wall-clock time of the last ACTION_DOWN that landed on a span; ACTION_UP measures the press
     * length against it.
     */
    private long lastPressTime;
    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the touch point from view coordinates into layout coordinates. It removes the
            // padding, then adds the scroll offset, so text that has been scrolled away still maps
            // to the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range query returns every span covering the touched offset; only the
            // first one is used below.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    //按下到抬起的时间短于长按时间才算点击
                    if (System.currentTimeMillis() - lastPressTime < longPressTimeout) {
                        // For example, with a 500 ms timeout a 300 ms press clicks, while a 600 ms
                        // press does nothing.
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastPressTime = System.currentTimeMillis();
                }

                // Consuming both DOWN and UP on a span keeps the superclass from handling the same
                // touch as a second click.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null)
            instance = new ClickableSpanMovementMethod();
        return instance;
    }
}
