/*
 * Finds the current process's name and compares it with the package name to tell the main process
 * from a named one. On API 28 and above, Application.getProcessName is tried first. Otherwise, or
 * when that name is empty, the running-process list is searched for this pid.
 */
package com.evveza.im.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null means no name was found, which makes both checks below return false.
        return null;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * @param name the part after ':' in the process name, e.g. "remote"
     */
    public static boolean isNamedProcess(Context context, String name) {
        // For package com.example and name "remote", this matches only the process named
        // com.example:remote.
        return (context.getPackageName() + ":" + name).equals(getProcessName(context));
    }
}
