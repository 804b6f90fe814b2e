/*
 * Collects local log files when the server asks for them, uploads them as a zip and reports the
 * result back. The constructor subscribes uploadListener to command 997 packets through
 * ServiceManager. Each packet is parsed on a new thread into an UploadLogBroadcast and passed to
 * handleUpload, which picks files by log type, zips them into logDir, uploads the zip with
 * LogUploader and sends an UploadLogReportReq as command 996. init sets up the xlog writer and
 * logDir, while setBaseDir and setMediaDir supply the directory and upload app id used by the
 * media log types.
 */
package com.evveza.im.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.evveza.im.net.ProtobufTask;
import com.evveza.im.packet.DataListener;
import com.evveza.im.packet.DataPacket;
import com.evveza.im.process.DeviceId;
import com.evveza.im.process.ProcessUtils;
import com.evveza.im.service.ServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import wjhd.baseservice.proto.SdkLog;

public class LogManager {
    private static final String TAG = "LogManager";
    /**
     * Decides in init whether xlog also echoes lines to the console.
     */
    private static boolean consoleLogOpen = false;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LogManager instance = null;

    /**
     * Set only when init runs to the end; it stays at its initial value whenever init returns
     * early.
     */
    private String logDir = "";

    private String appId = "";
    private Context context = null;
    String baseDir = "";
    String mediaDir = "";
    private DataListener uploadListener = new DataListener() {
        @Override
        public void onData(final DataPacket packet) {
            // Every packet gets its own thread, so zipping and uploading stay off the thread that
            // dispatches packets, and overlapping requests run concurrently.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkLog.UploadLogBroadcast broadcast = SdkLog.UploadLogBroadcast.newBuilder().mergeFrom(packet.payload).build();
                        handleUpload(broadcast);

                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    };

    private LogManager() {
        // The listener is registered here, so it is live from the first getInstance call, even
        // before init runs.
        ServiceManager.getInstance().addDataListener(997, uploadListener);
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when baseDir is unset. Otherwise it returns a list holding at most one file:
     * the media log whose name carries the yyyy-MM-dd day of time.
     */
    private List<File> getMediaLogFiles(long time) {
        if (TextUtils.isEmpty(baseDir)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<File> files = new ArrayList<>();
        File file = new File(baseDir, "WJMedia_" + simpleDateFormat.format(new Date(time)) + ".log");
        if (file.exists()) {
            files.add(file);
        }
        return files;
    }

    /**
     * Returns without configuring logging in three cases: the process name is unknown, the process
     * is neither the main package process nor its ":remote" process, or external storage is not
     * mounted.
     */
    public void init(Context context, String appId) {
        this.appId = appId;
        this.context = context;
        String processName = ProcessUtils.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        if (!processName.equals(context.getPackageName()) && !processName.equals(context.getPackageName() + ":remote")) {
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/log";
        String pidString = "";

        // For a process name with a colon, the text after the colon becomes the xlog file name, so
        // the ":remote" process writes files named apart from the main process's.
        if (processName.contains(":")) {
            pidString = processName.substring(processName.indexOf(":") + 1);
        }
        String fileName = pidString;

        if (consoleLogOpen) {
            Xlog.open(true, 0, 0, logDir, logDir, fileName, 0, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.open(true, 0, 0, logDir, logDir, fileName, 0, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Installed after open so that Log calls go to the files that were just configured.
        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
    }

    /**
     * Returns null if baseDir is unset or has no AudioDump directory. Otherwise it returns every
     * entry in that directory; time is not used here.
     */
    private List<File> getAudioDumpFiles(long time) {
        if (TextUtils.isEmpty(baseDir)) {
            return null;
        }
        File dir = new File(baseDir, "AudioDump");
        if (!dir.isDirectory()) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(dir.listFiles()));

    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Each call sends exactly one report, because every branch below sets a result on reqBuilder
     * before the send.
     */
    private void handleUpload(SdkLog.UploadLogBroadcast broadcast) {

        final SdkLog.UploadLogReportReq.Builder reqBuilder = SdkLog.UploadLogReportReq.newBuilder();
        // The device id is left empty when init has not stored a context.
        reqBuilder.setDeviceId(context == null ? "" : new DeviceId(context).getDeviceUuid().toString()).setId(broadcast.getId()).setDesc("");
        long time = broadcast.getTime();
        // A zero time in the broadcast means "now".
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        List<File> files = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.CHINA);
        String realAppId = appId;
        File zipFile = new File(logDir, "" + simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".zip");
        // The type decides which files are gathered. For the two media types, mediaDir replaces
        // appId in the upload key. An unrecognized type leaves files null and is reported as file
        // not found.
        if (SdkLog.LogType.TYPE_IM.equals(broadcast.getType())) {
            files = getImLogFiles(time);
            zipFile = new File(logDir, "" + simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".zip");
        } else if (SdkLog.LogType.TYPE_MEDIA.equals(broadcast.getType())) {
            files = getMediaLogFiles(time);
            zipFile = new File(logDir, "" + simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".zip");
            realAppId = mediaDir;
        } else if (SdkLog.LogType.TYPE_MEDIA_DUMP.equals(broadcast.getType())) {
            files = getAudioDumpFiles(time);
            zipFile = new File(logDir, "WJSDK_media_dump_" + simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".zip");
            realAppId = mediaDir;
        }
        // A null list, an empty list and a zip failure are all reported as file not found.
        if (files != null && files.size() != 0) {
            if (!zipFiles(files, zipFile)) {
                Log.e(TAG, "zip file error!");

                reqBuilder.setResult(SdkLog.UploadLogResult.RESULT_FILE_NOT_FOUND);
            } else {
                LogUploader qiniuUploader = new LogUploader(realAppId, broadcast.getUid(), zipFile);
                try {
                    LogUploader.UploadResult uploadResult = qiniuUploader.upload(broadcast.getUploadToken());
                    if (uploadResult.success) {
                        reqBuilder.setResult(SdkLog.UploadLogResult.RESULT_OK);
                    } else {
                        Log.e(TAG, "upload file error ");
                        reqBuilder.setResult(SdkLog.UploadLogResult.RESULT_OBJECT_STORAGE_ERROR);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "upload file error :" + e.getMessage());

                    reqBuilder.setResult(SdkLog.UploadLogResult.RESULT_OBJECT_STORAGE_ERROR);
                } finally {
                    // The zip is deleted after every upload attempt, whether it succeeded or not;
                    // the source log files are kept.
                    zipFile.delete();
                }
            }
        } else {
            Log.e(TAG, "no upload file!");
            reqBuilder.setResult(SdkLog.UploadLogResult.RESULT_FILE_NOT_FOUND);
        }

        // Retry count 0 and an empty onResult mean a lost report is never resent and the server's
        // reply is ignored.
        ServiceManager.getInstance().send(new ProtobufTask<SdkLog.UploadLogReportReq, SdkLog.UploadLogReportResp>() {
            @Override
            protected Message.Builder newResponseBuilder() {
                return SdkLog.UploadLogReportResp.newBuilder();
            }

            @Override
            protected SdkLog.UploadLogReportReq buildRequest() {
                return reqBuilder.build();
            }

            @Override
            protected void onResult(int i, int i1, SdkLog.UploadLogReportResp respBuilder) {

            }
        }
                .setCmdId(996)
                .setRetryCount(0));
    }

    /**
     * After flushing, builds one text-file candidate and one mmap-file candidate for the request
     * time and keeps only those that exist, so the list has zero to two files.
     */
    private List<File> getImLogFiles(long requestTs) {
        // 强制立即写日志，以便确保即时要上传的日志已经写到文件里面
        com.tencent.mars.xlog.Log.appenderFlush(true);

        ServiceManager.getInstance().flushLog(true);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("", Locale.CHINA);

        ArrayList<Date> timestampList = new ArrayList<>();

        Calendar date = Calendar.getInstance();
        date.setTime(new Date(requestTs));
        timestampList.add(date.getTime());

        List<File> files = new ArrayList<>();
        for (int i = 0; i < timestampList.size(); i++) {
            String textFilename = "" + simpleDateFormat2.format(timestampList.get(i)) + "";
            String logFilename = "" + simpleDateFormat2.format(timestampList.get(i)) + "";
            File txtFile = new File(logDir, textFilename);
            File mmapFile = new File(logDir, logFilename);
            if (txtFile.exists()) {
                files.add(txtFile);
            }
            if (mmapFile.exists()) {
                files.add(mmapFile);
            }
        }
        return files;
    }

    /**
     * Each file is stored as a flat entry under its own name and copied in 1 KB chunks. Any I/O
     * error returns false, which handleUpload reports as file not found.
     */
    private boolean zipFiles(List<File> files, File zipFile) {
        byte[] buf = new byte[1024];
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
            for (int i = 0; i < files.size(); i++) {
                FileInputStream in = new FileInputStream(files.get(i));
                out.putNextEntry(new ZipEntry(files.get(i).getName()));
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.closeEntry();
                in.close();
            }
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the same two flushes as getImLogFiles, for callers outside an upload.
     */
    public void flushLog() {
        Log.appenderFlush(true);
        ServiceManager.getInstance().flushLog(true);
    }

    public void setMediaDir(String mediaDir) {
        this.mediaDir = mediaDir;
    }
}
