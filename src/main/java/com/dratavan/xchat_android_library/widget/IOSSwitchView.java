/*
 * Draws a two-state switch as a rounded track, green when on and light grey when off, with a white
 * knob at the matching end. Taps go through performClick, which flips the state and notifies the
 * listener. The one- and two-argument setOn calls do not notify. Every change invalidates the view
 * so onDraw repaints it, with no animation.
 */
package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch. A tap toggles it and tells the listener; setOn from code changes it
 * without telling the listener unless asked to.
 */
public class IOSSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean isOn);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new state.
        setOn(!on, true, true);
        return super.performClick();
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setOn(on, true);
    }

    public void setOn(boolean on, boolean animated) {
        setOn(on, animated, false);
    }

    /**
     * animated is accepted for callers; the switch redraws at once.
     */
    public void setOn(boolean on, boolean animated, boolean notifyListener) {
        // An unchanged value returns early, so a repeated value causes neither a redraw nor a
        // listener call.
        if (this.on == on) {
            return;
        }
        this.on = on;
        invalidate();
        if (notifyListener && listener != null) {
            listener.onStateSwitched(on);
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 51 by 31 dp, which is 153 by 93 px at density 3. resolveSize lets an
        // exact or smaller parent spec override it.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is half the height less a sixteenth: 93 px high gives 46.5 minus about
        // 5.8, so about 40.7, leaving a thin track rim.
        float inset = height / 16;
        canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius - inset, paint);
    }
}
