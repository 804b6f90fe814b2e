/*
 * Contract for checking the server for a newer app build and downloading it, with progress
 * reported through UpgradeModel.DownLoadListener.
 */
package com.dratavan.xchat_android_core.upgrade.model;

import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;

import io.reactivex.Single;

public interface IUpgradeModel {

    Single<NewestVersionInfo> checkUpgrade();

    boolean isDownloading();

    void stopDownload();

    void downloadNewVersion(UpgradeModel.DownLoadListener downLoadListener);
}
