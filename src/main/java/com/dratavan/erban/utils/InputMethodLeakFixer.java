package com.dratavan.erban.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The input method manager keeps the last focused view, and so its activity, after the activity
 * is destroyed. Called from onDestroy, this clears those references when they belong to the
 * destroyed activity.
 */
public final class InputMethodLeakFixer {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private InputMethodLeakFixer() {
    }

    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
                // this Android version keeps no such reference
            }
        }
    }
}
