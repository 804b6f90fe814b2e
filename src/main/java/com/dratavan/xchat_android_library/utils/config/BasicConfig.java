/*
 * Holds process-wide settings in a single enum instance: the application context, a debug flag and
 * a channel string. getString, getAppLogDir and getImageDir read appContext directly, so
 * setAppContext must run before any of them. getLocalVersionName is static and uses the context it
 * is given.
 */
package com.dratavan.xchat_android_library.utils.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The application-wide settings the Application sets once at start: its context, the debug flag
 * and the channel.
 */
public enum BasicConfig {
    INSTANCE;

    private Context appContext;
    private boolean debuggable;
    private String channel;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        // Keeps the application context, not the one passed, so this singleton holds no activity;
        // null clears it.
        this.appContext = context == null ? null : context.getApplicationContext();
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getString(int resId) {
        return appContext.getString(resId);
    }

    public File getAppLogDir() {
        return dir("logs");
    }

    public File getImageDir() {
        return dir("images");
    }

    /**
     * Subfolders of the app's internal files directory, made when missing and returned as a File
     * either way.
     */
    private File dir(String name) {
        File dir = new File(appContext.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The versionName of the installed package, or "" when it can't be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName also yields "", so callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
