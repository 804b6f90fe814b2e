/*
 * Checks runtime permissions through ContextCompat, one at a time or as a set that must all be
 * granted.
 */
package com.dratavan.erban.community.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限查询工具
 */
public class PermissionUtils {

    public static boolean checkAllPermissions(Context context, String[] permissions) {
        // An empty array returns true. The loop stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

}
