/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log): formatted logging through a
 * pluggable implementation; without one it writes to android.util.Log.
 */
package com.tencent.mars.xlog;

import java.util.IllegalFormatException;

public class Log {

    public interface LogImp {
        void logV(String tag, String msg);

        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static final LogImp CONSOLE = new LogImp() {
        public void logV(String tag, String msg) {
            android.util.Log.v(tag, msg);
        }

        public void logD(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }

        public void logI(String tag, String msg) {
            android.util.Log.i(tag, msg);
        }

        public void logW(String tag, String msg) {
            android.util.Log.w(tag, msg);
        }

        public void logE(String tag, String msg) {
            android.util.Log.e(tag, msg);
        }

        public void appenderFlush(boolean isSync) {
        }

        public void appenderClose() {
        }
    };

    private static volatile LogImp logImp = CONSOLE;

    public static void setLogImp(LogImp imp) {
        logImp = imp != null ? imp : CONSOLE;
    }

    public static void appenderFlush(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    public static void appenderClose() {
        logImp.appenderClose();
    }

    public static void v(String tag, String format, Object... args) {
        logImp.logV(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        logImp.logD(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        logImp.logI(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        logImp.logW(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        logImp.logE(tag, format(format, args));
    }

    /**
     * Matisse's own Log hands any non-null args array, even an empty one, to String.format and
     * lets a bad format throw. This stub instead returns the format unchanged when there are no
     * args or when it does not fit them, and it appends the stack trace of each Throwable
     * argument.
     */
    private static String format(String format, Object... args) {
        if (format == null) {
            format = "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        String msg;
        try {
            msg = String.format(format, args);
        } catch (IllegalFormatException e) {
            msg = format;
        }
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                msg += "\n" + android.util.Log.getStackTraceString((Throwable) arg);
            }
        }
        return msg;
    }
}
