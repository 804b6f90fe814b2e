package com.dratavan.xchat_android_library.utils.pref;

import android.content.Context;

/**
 * Settings shared by the library (the environment, for the lab screen).
 */
public class CommonPref {

    public static PreferenceHelper instance(Context context) {
        return PreferenceHelper.named(context, "common_pref");
    }
}
