/*
 * Reads this app's versionCode from the package manager, returning 0 if its own package cannot be
 * found.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
