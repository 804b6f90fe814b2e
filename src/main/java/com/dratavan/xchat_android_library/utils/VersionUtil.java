/*
 * Returns the installed package's versionName through BasicConfig, or an empty string when it
 * can't be read.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class VersionUtil {

    public static String getVersionName(Context context) {
        return BasicConfig.getLocalVersionName(context);
    }
}
