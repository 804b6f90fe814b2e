/*
 * Single entry point for analytics events and app logging. Page and event calls go to
 * StatisticModel, logging calls to LogModel; both are built once when Instance() first creates the
 * singleton, which also starts LogModel's IP lookup. uploadLog2QiNiu chains zipping, uploading
 * through FileModel and deleting a file afterwards.
 */
package com.dratavan.xchat_android_core.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Map;

/**
 * Description: 统计管理器
 */
public class StatisticManager {
    private static final String TAG = "erban_log";

    /**
     * volatile so a thread that sees a non-null instance also sees its fully built fields under
     * double-checked locking.
     */
    private static volatile StatisticManager mInstance = null;

    private final StatisticModel mStatisticModel;

    private final LogModel mLogModel;

    private StatisticManager() {
        mStatisticModel = new StatisticModel();
        mLogModel = new LogModel();
    }

    public static StatisticManager Instance() {
        if (mInstance == null) {
            // The second null check inside the lock keeps two threads that both passed the first
            // check from creating two instances.
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }

    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }

    public void onPageStart(Context context, String name) {
        mStatisticModel.onPageStart(context, name);
    }

    public void onPageEnd(Context context, String name) {
        mStatisticModel.onPageEnd(context, name);
    }

    /**
     * 不统计数字的事件记录
     */
    public void onEvent(StatisticsProtocol.Event event, String label) {
        // Uses the application context, and the event name is also written through LogUtil.e,
        // unlike the overload that takes a Context.
        LogUtil.e(event.getName());
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event.getName(), label, null);
    }

    public void onEvent(StatisticsProtocol.Event event, String label, Map<String, String> map) {
        LogUtil.e(event.getName());
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event.getName(), label, map);
    }

    public void onEvent(Context context, StatisticsProtocol.Event event, String label, Map<String, String> map) {
        mStatisticModel.onEvent(context, event.getName(), label, map);
    }

    /**
     * 计算时间方法,需要开始与结束事件计算,包括页面跳转的计算时间也走这个方法
     */
    public void onEventStart(Context context, StatisticsProtocol.Event event, String label) {
        mStatisticModel.onEventStart(context, event.getName(), label);
    }

    /**
     * 计算时间方法,需要开始与结束事件计算,包括页面跳转的计算时间也走这个方法
     */
    public void onEventEnd(Context context, StatisticsProtocol.Event event, String label, Map<String, String> map) {
        mStatisticModel.onEventEnd(context, event.getName(), label, map);
    }

    public void onEvent(String event, String label) {
        LogUtil.e(event);
        mStatisticModel.onEvent(BasicConfig.INSTANCE.getAppContext(), event, label, null);
    }

    public void sendAliyunLog(LogWrapper logWrapper) {
        mLogModel.sendAliyunLog(logWrapper);
    }

    public void logToLocalFile(String log) {
        mLogModel.logToLocalFile(log);
    }

    public void logToLocalFileAndSendAliyun(LogWrapper logWrapper) {
        // Writes the local copy first; the same wrapper is then handed to sendAliyunLog.
        mLogModel.logToLocalFile(logWrapper);
        sendAliyunLog(logWrapper);
    }

    public void sortLogFileByLastModified() {
        mLogModel.sortLogFileByLastModified();
    }

    public void uploadLog2QiNiu() {
        // filter drops a null or empty path and a path with no file behind it; toSingle then
        // signals NoSuchElementException, which reaches the error consumer and is only printed, so
        // nothing is uploaded.
        mLogModel.zipLogFiles()
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s) && new File(s).exists())
                .toSingle()
                .flatMap((Function) ((Function<String, SingleSource>) path -> FileModel.get().uploadFile(path)))
                .subscribe((Consumer<String>) s -> {
                    Logger.i("上传七牛日志成功回调：" + s);
                    // The string emitted by the upload is treated as a local path; a file there is
                    // deleted, and a failed delete is silently ignored.
                    File file = new File(s);
                    if (file.exists()) {
                        if (file.delete()) {
                            Logger.e("删除上传日志本地文件成功!");
                        }
                    }
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    public Single<Boolean> deleteLogFiles() {
        // Returns the Single without subscribing; nothing is deleted until the caller subscribes.
        return mLogModel.deleteLogFiles();
    }

}
