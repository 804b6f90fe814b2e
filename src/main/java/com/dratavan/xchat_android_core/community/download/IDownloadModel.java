/*
 * A single-method contract: download completes with the saved file's path or fails with an error.
 */
package com.dratavan.xchat_android_core.community.download;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * 下载文件到 dir/fileName，成功时给出文件路径
 */
public interface IDownloadModel extends IModel {

    Single<String> download(String url, String dir, String fileName);
}
