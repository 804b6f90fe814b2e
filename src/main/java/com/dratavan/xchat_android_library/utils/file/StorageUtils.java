package com.dratavan.xchat_android_library.utils.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * App storage paths: on external storage when it is mounted and the app may write there, else in
 * the app's internal directories.
 */
public class StorageUtils {

    public static boolean hasExternalStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasExternalStoragePermission(context)
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean externalUsable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context);
    }

    /**
     * The directory {@code path} under the storage root, made when missing.
     */
    public static File getStorageDir(Context context, String path) {
        File root = externalUsable(context) ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(root, path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file {@code name} in the app's files directory (external when usable).
     */
    public static File getStorageFile(Context context, String name) {
        File dir = externalUsable(context) ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, name);
    }

    /**
     * The directory {@code dir} in the app's cache directory (external when usable), made when
     * missing.
     */
    public static File getCacheDir(Context context, String dir) {
        File cache = externalUsable(context) ? context.getExternalCacheDir() : null;
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File file = new File(cache, dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
