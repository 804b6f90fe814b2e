package com.dratavan.erban;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;

/**
 * Test helper (not a test): the main screen's texts as a user sees them, for the tests that open that screen
 * (MainActivityTest, HomeFragmentTest, MineFragmentTest): a shown text found by its words, and a tap on it.
 */
public final class MainScreenViews {

    private MainScreenViews() {
    }

    /** The shown text view under the view that reads exactly this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the entry that shows this text (its parent takes the tap) and runs the main looper's queue. */
    public static void tap(View root, String text) {
        View shown = find(root, text);
        assertNotNull(text, shown);
        ((View) shown.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main screen's tab with this title. */
    public static void openTab(Activity activity, String title) {
        tap(activity.getWindow().getDecorView(), title);
    }
}
