/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog): the native file appender. No files
 * are written here; lines go to android.util.Log while the console output is open.
 */
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    private static volatile boolean consoleLogOpen = true;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String nameprefix, int cacheDays, String pubkey) {
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public void logV(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.v(tag, msg);
    }

    public void logD(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.d(tag, msg);
    }

    public void logI(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.i(tag, msg);
    }

    public void logW(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.w(tag, msg);
    }

    public void logE(String tag, String msg) {
        if (consoleLogOpen) android.util.Log.e(tag, msg);
    }

    public void appenderFlush(boolean isSync) {
    }

    public void appenderClose() {
    }
}
