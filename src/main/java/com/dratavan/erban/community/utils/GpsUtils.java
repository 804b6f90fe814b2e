/*
 * Reports whether GPS or network location is switched on, and opens the system location settings
 * with a request code so the caller gets a result back.
 */
package com.dratavan.erban.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 定位开关：是否开启了 GPS 或网络定位，以及跳到系统的定位设置页
 */
public class GpsUtils {

    public static boolean isGpsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off; either provider being on counts as on.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The result returns through the activity's onActivityResult with this request code, where
     * isGpsOpen can be checked again.
     */
    public static void openGpsSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
