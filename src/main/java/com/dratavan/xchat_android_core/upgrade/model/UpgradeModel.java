/*
 * Asks the server for the newest app version, downloads that build through one serial okdownload
 * queue, checks its MD5 and opens the system installer. checkUpgrade must succeed first, because
 * it stores the version info that downloadNewVersion reads for the link and that the end callback
 * reads for the expected MD5. A single queue listener forwards events to the listener from the
 * latest downloadNewVersion call, but only for the current downloadTask. taskEnd clears that task
 * so another download can start. The model is a lazily created, process-wide singleton.
 */
package com.dratavan.xchat_android_core.upgrade.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.DownloadTask;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.codec.MD5Utils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import retrofit2.http.GET;

public class UpgradeModel extends BaseModel implements IUpgradeModel {
    private static final String TAG = "UpgradeModel";
    /**
     * Created once by get(). The second null check inside the lock stops two threads from both
     * building an instance.
     */
    private static IUpgradeModel model;
    private DownloadSerialQueue serialQueue;
    /**
     * The queued task, or null when there is none. downloadNewVersion and isDownloading both use
     * it as the busy flag.
     */
    private DownloadTask downloadTask;
    /**
     * Set only by a successful checkUpgrade. It holds the link and the MD5 that the download uses.
     */
    private NewestVersionInfo newestVersionInfo;
    private DownLoadListener downLoadListener;

    public static IUpgradeModel get() {
        if (model == null) {
            synchronized (UpgradeModel.class) {
                if (model == null) {
                    model = new UpgradeModel();
                }
            }
        }
        return model;
    }

    private UpgradeModel() {
        // Each callback compares task ids with downloadTask, so events from any other task in the
        // queue are ignored.
        serialQueue = new DownloadSerialQueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                Log.e(TAG, "taskStart() called with: task = [" + task + "], model = [" + model + "]");
                if (task.getId() != downloadTask.getId()) return;
                if (downLoadListener == null) return;
                downLoadListener.onStart();
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                Log.e(TAG, "retry() called with: task = [" + task + "], cause = [" + cause + "]");
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                Log.e(TAG, "connected() called with: task = [" + task + "], blockCount = [" + blockCount + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                Log.e(TAG, "progress() called with: task = [" + task + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
                if (task.getId() != downloadTask.getId()) return;
                if (downLoadListener == null) return;
                downLoadListener.onProgress(currentOffset, totalLength);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                Log.e(TAG, "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause + "], model = [" + model + "]");
                if (task.getId() != downloadTask.getId()) return;
                // Cleared before the listener check, so a new download can be queued even when no
                // listener was supplied.
                downloadTask = null;
                if (downLoadListener == null) return;
                // Any cause other than COMPLETED, such as a cancel from stopDownload or a network
                // error, is reported as the same generic failure text. realCause is not passed on.
                if (cause != EndCause.COMPLETED) {
                    if (realCause != null) {
                        downLoadListener.onError("下载失败");
                    } else {
                        downLoadListener.onError("下载失败");
                    }
                    downLoadListener = null;
                } else {
                    // 校验写入内容
                    try {
                        // The hash of the written file must match the one the server sent. A
                        // truncated file, for example, hashes differently and is reported as an
                        // error rather than installed.
                        String md5 = MD5Utils.getFileMD5(task.getFile());
                        if (Objects.equals(md5, newestVersionInfo.getUpdateFileMd5())) {
                            downLoadListener.onComplete(task.getFile());
                            // 下载完成，直接安装
                            installApp(task.getFile());
                        } else {
                            downLoadListener.onError("MD5验证不通过");
                        }
                        // The listener is dropped after every final outcome, so each download
                        // needs a listener passed in again.
                        downLoadListener = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        downLoadListener.onError(e.getMessage());
                        downLoadListener = null;
                    }
                }
            }
        });
    }

    /**
     * 安装软件
     */
    private void installApp(File file) {
        try {
            Intent updateIntent = new Intent(Intent.ACTION_VIEW);
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                updateIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                updateIntent.setDataAndType(
                        FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
            } else {
                updateIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // It is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
            // set above. Any failure is only printed.
            BasicConfig.INSTANCE.getAppContext().startActivity(updateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载软件
     */
    @Override
    public void downloadNewVersion(DownLoadListener downLoadListener) {
        // The listener is stored before the checks. A call rejected because a download is running
        // still replaces the running download's listener.
        this.downLoadListener = downLoadListener;
        // Fails at once when checkUpgrade has not yet returned a version that has a link.
        if (newestVersionInfo == null || TextUtils.isEmpty(newestVersionInfo.getUpdateDownloadLink())) {
            if (downLoadListener != null) downLoadListener.onError("没有新版本下载信息");
            return;
        }

        if (downloadTask != null) {
            if (downLoadListener != null) downLoadListener.onError("正在下载中...");
            return;
        }

        // Saves into the public Downloads directory, naming the file from the server response.
        // Progress callbacks come at most every 100 ms on the UI thread, and a file that is
        // already complete is downloaded again rather than skipped.
        downloadTask = new DownloadTask.Builder(newestVersionInfo.getUpdateDownloadLink(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                .setFilenameFromResponse(Boolean.valueOf(true))
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(true).build();

        // The serial queue runs tasks one at a time, and every callback goes to the listener built
        // in the constructor.
        serialQueue.enqueue(downloadTask);
    }

    @Override
    public Single<NewestVersionInfo> checkUpgrade() {
        return RxNet.create(Api.class)
                .loadNewestVersion()
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<NewestVersionInfo>, SingleSource<NewestVersionInfo>>() {
                    @Override
                    public SingleSource<NewestVersionInfo> apply(ServiceResult<NewestVersionInfo> result) throws Exception {
                        // A successful reply without data means no newer version and becomes an
                        // error with that text. A reply with data is cached for
                        // downloadNewVersion, and a failed reply becomes an error carrying the
                        // server message.
                        if (result.isSuccess() && result.getData() == null) {
                            return Single.error(new Throwable("已是最新版本"));
                        } else if (result.isSuccess() && result.getData() != null) {
                            newestVersionInfo = result.getData();
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }

                    }
                });
    }

    @Override
    public boolean isDownloading() {
        if (downloadTask == null) return false;
        // An existing task counts as downloading only while the serial queue reports a non-zero
        // working task id.
        return serialQueue.getWorkingTaskId() != 0;
    }

    @Override
    public void stopDownload() {
        if (downloadTask != null) {
            // downloadTask is not cleared here; the queue's taskEnd callback does that.
            downloadTask.cancel();
        }
    }

    private interface Api {
        /**
         * Used by checkUpgrade. A successful reply whose data is null is treated as meaning the
         * client is already up to date.
         */
        @GET("/version/getNewestVersion")
        Single<ServiceResult<NewestVersionInfo>> loadNewestVersion();
    }

    /**
     * Callbacks for one download: onStart and onProgress while it runs, then one onError or
     * onComplete at the end. onComplete is followed by the install prompt.
     */
    public interface DownLoadListener {
        void onStart();

        void onError(String msg);

        void onProgress(long currentOffset, long totalLength);

        void onComplete(File file);
    }
}
