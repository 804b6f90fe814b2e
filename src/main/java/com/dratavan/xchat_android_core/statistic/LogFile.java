/*
 * Manages the app's local log files and the zip archives built from them. writeLog appends text to
 * a per-day file in the app log directory, creating the file on first use. deleteLogFiles sorts
 * that directory newest first and removes at most one file beyond the seventh, and zipLogFiles
 * runs that trim before zipping the whole directory into app storage. getWjLogZip separately
 * gathers up to three days of SDK log files under three prefixes and zips them into one archive,
 * returning null when none exist.
 */
package com.dratavan.xchat_android_core.statistic;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.utils.ZipUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.StorageUtils;
import com.dratavan.xchat_android_library.utils.FileUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class LogFile {

    /**
     * Number of newest files in the log directory that deleteLogFiles keeps.
     */
    private static final int MAX_LOG_FILE = 7;

    private static final String PREFIXION = "erban-";
    private static final String SUFFIX = ".log";
    private static final String SUFFIX_ZIP = ".zip";

    /**
     * File name for the current log date, so all writes on one log date append to the same file.
     */
    private static String getLogStrFile() {
        return PREFIXION + TimeFormatUtils.getLogDate() + SUFFIX;
    }

    private static final String ZIP_PREFIXION = "erban-android-log";

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + TimeFormatUtils.getLogDate() + SUFFIX_ZIP;
    }

    private static final String WJ_ZIP_PREFIXION = "nndata_android_log";

    /**
     * Embeds the current uid, date and millisecond time, so two archives made on the same day
     * still get distinct names.
     */
    private static String getWjLogZipStrFile() {
        return "Android_" + AuthModel.get().getCurrentUid() + "_" + TimeFormatUtils.getCurrentDate() + "_" + System.currentTimeMillis() + SUFFIX_ZIP;
    }

    /**
     * 获取日志文件
     * 如果文件不存在，创建新的日志文件
     */
    private static File getLogFile() throws IOException {
        // A failure to create the file is only logged; the same File object is returned either
        // way.
        File logFile = new File(BasicConfig.INSTANCE.getAppLogDir(), getLogStrFile());
        if (!logFile.exists()) {
            boolean result = logFile.createNewFile();
            Logger.d("创建日志文件:" + logFile.getAbsolutePath() + (result ? "成功" : "失败"));
        }
        return logFile;
    }

    /**
     * 写日志文件
     */
    static void writeLog(String content) throws IOException {
        FileUtils.appendToFile(getLogFile(), content);
    }

    /**
     * 按最后修改时间排序
     */
    static File[] sortLogFileByLastModified() {
        File logDirectory = BasicConfig.INSTANCE.getAppLogDir();
        if (logDirectory != null && logDirectory.isDirectory() && logDirectory.exists()) {
            File[] list = logDirectory.listFiles();
            // The comparator puts the most recently modified files first, so index 0 is the
            // newest.
            Arrays.sort(list, new LogFileComparator());
            return list;
        }
        return null;
    }

    /**
     * 删除时间倒序前7个以外的第一个存在的日志文件，返回是否删除成功
     */
    static boolean deleteLogFiles() {
        File[] sortList = sortLogFileByLastModified();
        if (sortList != null && sortList.length > MAX_LOG_FILE) {
            for (int index = 0; index < sortList.length; index++) {
                // Skips the newest seven (indices 0 to 6). With 10 files, index 7 is tried first
                // and the method returns right after the first existing file it tries to delete,
                // so indices 8 and 9 stay until later calls.
                if (index <= MAX_LOG_FILE - 1) continue;
                File file = sortList[index];
                if (file.exists()) {
                    boolean result = file.delete();
                    if (result) {
                        Logger.d("删除多余7个日志记录文件成功：" + file.getAbsolutePath());
                    }
                    return result;
                }
            }
        }
        return false;
    }

    /**
     * 压缩日志文件成zip包
     */
    static String zipLogFiles() {
        // Trims the directory first, so at most one surplus file is removed before archiving.
        deleteLogFiles();
        File zipFile = StorageUtils.getStorageFile(BasicConfig.INSTANCE.getAppContext(), getLogZipStrFile());
        // Zips the whole log directory, not only today's file, and returns whatever path string
        // ZipUtils gives back.
        return ZipUtils.zipToDirectory(BasicConfig.INSTANCE.getAppLogDir().getAbsolutePath(), zipFile.getAbsolutePath());
    }

    public static String getWjLogZip() {
        ArrayList<File> fileList = new ArrayList<>();
        fileList.addAll(getWjLogFiles("WJSDK"));
        fileList.addAll(getWjLogFiles("WJSDK_core"));
        fileList.addAll(getWjLogFiles("WJSDK_remote"));

        File[] files = new File[fileList.size()];
        for (int index = 0; index < fileList.size(); index++) {
            files[index] = fileList.get(index);
        }

        File zipFile = null;
        // With no matching files nothing is zipped and null is returned; a null from zipFiles also
        // yields null.
        if (files.length > 0) {
            File destZipPath = StorageUtils.getStorageFile(BasicConfig.INSTANCE.getAppContext(), getWjLogZipStrFile());
            zipFile = ZipUtils.zipFiles(files, destZipPath.getAbsolutePath(), "wjhd");
        } else {
            return null;
        }

        return zipFile != null ? zipFile.getAbsolutePath() : null;
    }

    private static ArrayList<File> getWjLogFiles(String logPrefix) {
        // Relative directory resolved under app storage; if it does not exist the prefix
        // contributes no files.
        String logPath = "com.leying.nndate" + File.separator + "log";
        File sDir = StorageUtils.getStorageDir(BasicConfig.INSTANCE.getAppContext(), logPath);
        if (!sDir.exists()) {
            return new ArrayList<>();
        }

        // Candidate names are <prefix>_<date>.xlog for today, yesterday and the day before, plus
        // <prefix>.mmap3; e.g. prefix WJSDK gives WJSDK_<today>.xlog. Only those that exist are
        // returned, so each prefix adds 0 to 4 files.
        String currentDate = sDir.getAbsolutePath() + File.separator + logPrefix + "_" + TimeFormatUtils.getCurrentDate() + ".xlog";
        String oneDayBefore = sDir.getAbsolutePath() + File.separator + logPrefix + "_" + TimeFormatUtils.getYesterdayDate() + ".xlog";
        String twoDayBefore = sDir.getAbsolutePath() + File.separator + logPrefix + "_" + TimeFormatUtils.getDayBeforeYesterdayDate() + ".xlog";
        String mmapPath = sDir.getAbsolutePath() + File.separator + logPrefix + ".mmap3";

        File currenFile = new File(currentDate);
        File oneFile = new File(oneDayBefore);
        File twoFile = new File(twoDayBefore);
        File mmapFile = new File(mmapPath);

        ArrayList<File> fileList = new ArrayList<>(4);

        if (currenFile.exists()) {
            fileList.add(currenFile);
        }
        if (oneFile.exists()) {
            fileList.add(oneFile);
        }
        if (twoFile.exists()) {
            fileList.add(twoFile);
        }
        if (mmapFile.exists()) {
            fileList.add(mmapFile);
        }

        return fileList;
    }

    private static class LogFileComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Compares explicitly rather than subtracting the long timestamps, returning -1 when
            // lhs is newer so the sort is descending.
            if (lhs.lastModified() > rhs.lastModified()) {
                return -1;
            } else if (lhs.lastModified() < rhs.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
