/*
 * Lazily resolves and caches three directories for a process-wide singleton: a cache subdirectory
 * named by Constants.DYNAMIC_CACHE_DIR, plus picture and music directories. The picture and music
 * directories prefer the public external folders and fall back to the app's internal cache dir.
 * Each getter creates its directory on first use and keeps the File in a field, so later calls
 * skip the checks. getAppAlubmDir and getAppMuicDir set their field back to null when creation
 * fails, so the next call retries. The static createDir helper works without the instance.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.os.Environment;

import com.dratavan.xchat_android_core.Constants;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.StorageUtils;

import java.io.File;

public class DirectoryHelper {

    /**
     * app album
     */
    private File appAlbumDir;
    private File dynamicDir;
    private File MusicDir;

    /**
     * 静态内部类  这个内部类只有在调用INSTANCE的时候才会主动加载生成实例
     */
    private static final class Helper {
        /**
         * The holder class is initialized only when INSTANCE is first read, and JVM class
         * initialization ensures a single instance even if get is first called from several
         * threads.
         */
        public static final DirectoryHelper INSTANCE = new DirectoryHelper();
    }

    /**
     * 获取单例
     *
     * @return 获取单例
     */
    public static DirectoryHelper get() {
        return Helper.INSTANCE;
    }

    /**
     * Returns the cache subdirectory from StorageUtils and creates it if it is missing; the mkdirs
     * result is not checked, and any exception is printed and turned into a null return.
     */
    public static File createDir(String dir) {
        try {
            File file = StorageUtils.getCacheDir(BasicConfig.INSTANCE.getAppContext(), dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public File getDynamicDir() {
        // If createDir returns null, the field stays null, so the next call tries again.
        if (dynamicDir == null) {
            dynamicDir = createDir(Constants.DYNAMIC_CACHE_DIR);
        }
        return dynamicDir;
    }

    /**
     * 获取应用的图片目录
     */
    public File getAppAlubmDir() {
        if (appAlbumDir == null) {
            Context context = BasicConfig.INSTANCE.getAppContext();
            // The public Pictures folder is used only when external storage is mounted and
            // StorageUtils reports permission; otherwise the field stays null and the internal
            // cache dir below is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtils.hasExternalStoragePermission(context)) {
                appAlbumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }

            if (appAlbumDir == null) {
                appAlbumDir = context.getCacheDir();
            }

            if (!appAlbumDir.exists()) {
                appAlbumDir.mkdirs();
            }

            // Existence is checked again because mkdirs can fail without throwing; clearing the
            // field makes the next call start over instead of returning a missing directory.
            if (appAlbumDir.exists() != true) {
                appAlbumDir = null;
                return null;
            }
        }

        return appAlbumDir;
    }


    /**
     * 获取应用的音频目录
     */
    public File getAppMuicDir() {
        if (MusicDir == null) {
            Context context = BasicConfig.INSTANCE.getAppContext();

            // Same choice as for the album directory, but with the public Music folder, falling
            // back to the internal cache dir.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtils.hasExternalStoragePermission(context)) {
                MusicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            }

            if (MusicDir == null) {
                MusicDir = context.getCacheDir();
            }

            if (!MusicDir.exists()) {
                MusicDir.mkdirs();
            }

            // As in getAppAlubmDir, a directory that still does not exist after mkdirs is dropped,
            // so the next call retries.
            if (MusicDir.exists() != true) {
                MusicDir = null;
                return null;
            }
        }

        return MusicDir;
    }

}
