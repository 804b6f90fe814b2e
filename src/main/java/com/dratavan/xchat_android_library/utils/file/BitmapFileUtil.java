package com.dratavan.xchat_android_library.utils.file;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for pictures: camera captures, cropped images and saved bitmaps.
 */
public class BitmapFileUtil {

    /**
     * A file in the app's cache directory ("images" under it), parent made.
     */
    public static File getCacheFile(Context context, String name) {
        File dir = StorageUtils.getCacheDir(context, "images");
        return new File(dir, name);
    }

    public static File getFile(Context context, String name) {
        return getCacheFile(context, name);
    }

    /**
     * Like getFile, and the (empty) file is created.
     */
    public static File createImageFile(Context context, String name) {
        File file = getCacheFile(context, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * Writes the bitmap as JPEG (quality 100) to path, making the parent directories.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Deletes the directory and all it holds.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
