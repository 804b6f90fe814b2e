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

import com.liulishuo.okdownload.c;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.g.a.a;
import com.liulishuo.okdownload.core.g.a_2;
import com.liulishuo.okdownload.d;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.codec.MD5Utils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import retrofit2.b.f;

public class UpgradeModel extends BaseModel implements IUpgradeModel {
    private static final String TAG = "UpgradeModel";
    private static IUpgradeModel model;
    private c serialQueue;
    private d downloadTask;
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
        serialQueue = new c(new a_2() {
            @Override
            public void taskStart(@NonNull d task, @NonNull a.b model) {
                Log.e(TAG, "taskStart() called with: task = [" + task + "], model = [" + model + "]");
                if (task.c() != downloadTask.c()) return;
                if (downLoadListener == null) return;
                downLoadListener.onStart();
            }

            @Override
            public void retry(@NonNull d task, @NonNull ResumeFailedCause cause) {
                Log.e(TAG, "retry() called with: task = [" + task + "], cause = [" + cause + "]");
            }

            @Override
            public void connected(@NonNull d task, int blockCount, long currentOffset, long totalLength) {
                Log.e(TAG, "connected() called with: task = [" + task + "], blockCount = [" + blockCount + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
            }

            @Override
            public void progress(@NonNull d task, long currentOffset, long totalLength) {
                Log.e(TAG, "progress() called with: task = [" + task + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
                if (task.c() != downloadTask.c()) return;
                if (downLoadListener == null) return;
                downLoadListener.onProgress(currentOffset, totalLength);
            }

            @Override
            public void taskEnd(@NonNull d task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull a.b model) {
                Log.e(TAG, "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause + "], model = [" + model + "]");
                if (task.c() != downloadTask.c()) return;
                downloadTask = null;
                if (downLoadListener == null) return;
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
                        String md5 = MD5Utils.getFileMD5(task.l());
                        if (Objects.equals(md5, newestVersionInfo.getUpdateFileMd5())) {
                            downLoadListener.onComplete(task.l());
                            // 下载完成，直接安装
                            installApp(task.l());
                        } else {
                            downLoadListener.onError("MD5验证不通过");
                        }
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
        this.downLoadListener = downLoadListener;
        if (newestVersionInfo == null || TextUtils.isEmpty(newestVersionInfo.getUpdateDownloadLink())) {
            if (downLoadListener != null) downLoadListener.onError("没有新版本下载信息");
            return;
        }

        if (downloadTask != null) {
            if (downLoadListener != null) downLoadListener.onError("正在下载中...");
            return;
        }

        downloadTask = new d.a(newestVersionInfo.getUpdateDownloadLink(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                .a(Boolean.valueOf(true))
                .a(100)
                .b(false)
                .a(true).a();

        serialQueue.a(downloadTask);
    }

    @Override
    public y<NewestVersionInfo> checkUpgrade() {
        return RxNet.create(Api.class)
                .loadNewestVersion()
                .a(RxHelper.handleSchedulers())
                .a(new h<ServiceResult<NewestVersionInfo>, ac<NewestVersionInfo>>() {
                    @Override
                    public ac<NewestVersionInfo> apply(ServiceResult<NewestVersionInfo> result) throws Exception {
                        if (result.isSuccess() && result.getData() == null) {
                            return y.a(new Throwable("已是最新版本"));
                        } else if (result.isSuccess() && result.getData() != null) {
                            newestVersionInfo = result.getData();
                            return y.a(result.getData());
                        } else {
                            return y.a(new Throwable(result.getMessage()));
                        }

                    }
                });
    }

    @Override
    public boolean isDownloading() {
        if (downloadTask == null) return false;
        return serialQueue.a() != 0;
    }

    @Override
    public void stopDownload() {
        if (downloadTask != null) {
            downloadTask.w();
        }
    }

    private interface Api {
        @f(a = "/version/getNewestVersion")
        y<ServiceResult<NewestVersionInfo>> loadNewestVersion();
    }

    public interface DownLoadListener {
        void onStart();

        void onError(String msg);

        void onProgress(long currentOffset, long totalLength);

        void onComplete(File file);
    }
}
