package com.dratavan.erban;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.avroom.ScreenViews;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper (not a test): the main screen's texts as a user sees them, for the tests that open that screen
 * (MainActivityTest, HomeFragmentTest, MineFragmentTest): a shown text found by its words, and a tap on it; a
 * session opened from the 消息 tab.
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

    /**
     * Opens the main screen's 消息 tab and taps the session row that shows this name, which has a size and lies on the
     * screen; returns the screen the tap starts. The main screen is taken down.
     */
    public static Intent openSession(String name) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        openTab(main.get(), "消息");
        View row = find(main.get().getWindow().getDecorView(), name);
        assertNotNull(name, row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ScreenViews.tap(row);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        return started;
    }
}
