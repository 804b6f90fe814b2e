package com.dratavan.xchat_android_library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * <p> 键盘的工具类 </p>
 */
public class KeyboardUtils {

    /**
     * 隐藏键盘
     *
     * @param act activity on which to operate.
     */
    public static void hideKeyboard(Activity act) {
        // The focused view supplies the window token; nothing happens when no view has focus.
        View view = act.getCurrentFocus();
        if (view != null) {
            hideSoftInput(act, view);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param act  activity on which to operate.
     * @param view view created by the activity.
     */
    public static void hideSoftInput(Activity act, View view) {
        ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     *
     * @param ctx   context.
     * @param input input the activity is using.
     */
    public static void hideSoftInput(Context ctx, EditText input) {
        ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
