package com.dratavan.xchat_android_library.net.rxnet.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's cache directory, external when mounted and writable, else internal.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
