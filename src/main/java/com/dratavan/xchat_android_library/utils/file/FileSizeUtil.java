/*
 * Sums file sizes under a path recursively and shows byte counts in binary units.
 */
package com.dratavan.xchat_android_library.utils.file;

import java.io.File;
import java.util.Locale;

public class FileSizeUtil {

    /**
     * Bytes of all files under dir (or of dir when it is a file).
     */
    public static long getDirSize(File dir) {
        // A null or missing path counts as 0 bytes.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles gives null when a directory can't be listed; such a directory adds 0.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0B, 512B, 1.5KB, 12.3MB, 1.2GB.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // Units step by 1024 with one decimal; e.g. 1536 bytes gives 1536/1024 = 1.5KB, and
            // the decimal mark follows the default locale.
            return String.format(Locale.getDefault(), "%.1fKB", bytes / 1024f);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", bytes / (1024f * 1024));
        }
        return String.format(Locale.getDefault(), "%.1fGB", bytes / (1024f * 1024 * 1024));
    }
}
