/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager of the given context.
 * The show and hide methods skip a null context or view, and every method skips a null manager.
 */
package com.dratavan.erban.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view or the focused view of an activity.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The keyboard is hidden for the window the view sits in, found by its window token, so any
     * view attached to that window will do.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The input method only shows for a focused view, so focus is asked for first;
        // SHOW_IMPLICIT marks the request as not one the user made directly.
        view.requestFocus();
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    /**
     * Shows the keyboard when it is hidden and hides it when it is shown; no view is needed.
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
