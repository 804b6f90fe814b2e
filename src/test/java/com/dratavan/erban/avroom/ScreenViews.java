package com.dratavan.erban.avroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;

/**
 * Test helper (not a test): what a screen shows, found in its views, depth first, as the user sees them.
 */
public final class ScreenViews {
    private ScreenViews() {
    }

    /** Measures and lays the view out on a 1080 x 1920 screen. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Taps the view as a finger would, on the screen laid out at 1080 x 1920: it is shown, has a size and its
     * middle lies on the screen.
     */
    public static void tap(View view) {
        layOut(view.getRootView());
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        assertTrue(view + " can't be tapped", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x >= 0 && x < 1080 && y >= 0 && y < 1920);
        view.performClick();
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
}
