// Stand-in for the jzxiang TimePickerDialog: small view helpers.
package com.jzxiang.pickerview.utils;

import android.view.View;

public class Utils {

    public static void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
