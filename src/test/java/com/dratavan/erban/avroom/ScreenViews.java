package com.dratavan.erban.avroom;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper (not a test): what a screen shows, found in its views, depth first, as the user sees them.
 */
public final class ScreenViews {
    private ScreenViews() {
    }

    /** Measures and lays the view out on the phone's screen of the tests (360 x 640 dp at xxhdpi: 1080 x 1920 px). */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Whether the laid-out view is shown with a size and lies (partly) within the 1080 x 1920 px screen, where a finger reaches it. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] < 1080 && at[1] < 1920 && at[0] + view.getWidth() > 0 && at[1] + view.getHeight() > 0;
    }

    /**
     * Taps the view as a finger would: its window laid out on the screen, a touch down and up at the view's centre
     * dispatched to the window, then the main looper run. Fails when the view has no size or lies off the screen, or
     * when the tap's click runs on another view or on none (another view lies over it, or a parent takes the touch);
     * a text field's first tap takes the focus instead of a click, which counts as reaching it.
     */
    public static void tap(View view) {
        View root = view.getRootView();
        layOut(root);
        assertTrue("not on the screen: " + view, onScreen(view));
        View.OnClickListener own = shadowOf(view).getOnClickListener();
        boolean clickable = view.isClickable();
        boolean focused = view.isFocused();
        boolean[] clicked = {false};
        View.OnClickListener probe = v -> {
            clicked[0] = true;
            if (own != null) {
                own.onClick(v);
            }
        };
        view.setOnClickListener(probe);
        view.setClickable(clickable);
        try {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            if (shadowOf(view).getOnClickListener() == probe) {
                view.setOnClickListener(own);
                view.setClickable(clickable);
            }
        }
        assertTrue("the tap did not reach " + view + " (another view or none took it)",
                clicked[0] || (view instanceof EditText && !focused && view.isFocused()));
    }

    /** Whether a text view in the view (or the view itself) shows exactly this text. */
    public static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    /** The first text view in the view (or the view itself) that shows exactly this text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first button in the view (a chat's input panel: its send button), or null. */
    public static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = firstButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first list in the view (or the view itself), or null. */
    public static RecyclerView firstRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstRecyclerView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps, by finger, the entry of a showing dialog that holds this text (the text's view or the nearest parent that takes clicks), once it shows. */
    public static void tapInDialog(String text) throws InterruptedException {
        View[] found = {null};
        RoomLogins.waitFor(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                View view = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
                found[0] = view != null ? view : found[0];
            }
            return found[0] != null;
        });
        assertTrue("no dialog shows " + text, found[0] != null);
        View view = found[0];
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }
}
