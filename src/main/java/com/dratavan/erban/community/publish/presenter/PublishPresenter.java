/*
 * Publishes a post by uploading each chosen image in turn, collecting the returned media into a
 * PublishBody, and then sending that body once every upload is done. uploadNext uploads the head
 * of a working list and, on success, removes it and recurses. Meanwhile uploadImages polls the
 * same list every 500 ms and completes its Single with an empty string once the list is empty.
 * publish then chains the publish request and reports success or failure to the view. The body,
 * the original-image flag and the timer handle are fields shared by these steps, so publish sets
 * them before uploading starts.
 */
package com.dratavan.erban.community.publish.presenter;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.community.publish.view.PublishView;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.compress.ImageCompressor;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图文动态与小世界发布的Presenter
 */
public class PublishPresenter extends BaseMvpPresenter<PublishView> {
    /**
     * Rebuilt on each publish call and filled with media as each upload succeeds.
     */
    private PublishBody publishBody;
    private boolean originalImage;//是否是原图
    private Disposable timerDisposable;//上传的时候轮训的rxDisposable
    private MiniWorldChooseInfo worldChooseInfo = new MiniWorldChooseInfo();//用于图文动态时选择用户所在小世界的信息

    public void publish(List<String> imgs, long worldId, String content, boolean isOrigin, String city, String area) {
        publishBody = new PublishBody();// 初始化
        // Copied because uploadNext removes entries as they finish and the poll watches that same
        // list; the caller's list stays intact.
        List<String> images = new ArrayList<>(imgs);
        // Type 0 without images and 2 with any; with an empty list nothing uploads and the first
        // poll tick, after 500 ms, completes at once.
        int type = ListUtils.isEmpty(images) ? 0 : 2;
        publishBody.setType(type);
        publishBody.setContent(content);
        publishBody.setArea(area);//城市地区
        publishBody.setCity(city);
        // A world id of zero or below leaves the body's world id unset.
        if (worldId > 0) {
            publishBody.setWorldId(worldId);//小世界的id
        }
        // Set before uploading starts, since prepareFile reads it to decide on compression.
        this.originalImage = isOrigin;//是否选择原图了
        // The upload step always emits an empty string; the publish request reads publishBody
        // instead.
        uploadImages(images)
                .flatMap((Function<String, SingleSource<String>>) path -> requestPublish(path))
                .subscribe(new DontWarnObserver<String>() {
                    // Receives either the publish result or an error; upload failures reach
                    // handleError from uploadNext instead.
                    @Override
                    public void acceptThrowable(String s, Throwable throwable) {
                        super.acceptThrowable(s, throwable);
                        if (throwable != null) {
                            handleError(throwable);
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().onPublishSuccess(s);
                            }
                        }
                    }
                });
    }

    private SingleSource<String> requestPublish(String path) throws Exception {
        return PublishModel.get().publish(publishBody);
    }



    /**
     * 轮训查找图片上传是否完成
     */
    private Single<String> uploadImages(List<String> images) {
        uploadNext(images);
        // The poll starts only when the returned Single is subscribed, while uploadNext has
        // already started the first upload.
        return Single.create((SingleOnSubscribe<String>) emitter -> {

            // The poll ends when the presenter is destroyed and moves to the main thread before
            // the filter runs; its handle is kept so completion or an upload error can stop it.
            timerDisposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter((Predicate<Long>) aLong -> isUploadFinished(images, aLong))
                    .subscribe((Consumer<Long>) l -> finishUpload(emitter, l));
        });
    }

    private void finishUpload(SingleEmitter<String> emitter, Long aLong) throws Exception {
        emitter.onSuccess("");
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private static boolean isUploadFinished(List<String> images, Long aLong) throws Exception {
        return images != null && images.size() == 0;
    }

    /**
     * Uploads one file at a time, so media join the body in list order; each success removes index
     * 0 before recursing.
     */
    private void uploadNext(final List<String> uris) {
        if (uris == null || uris.size() == 0) {
            return;
        }
        String path = uris.get(0);
        Single.create((SingleOnSubscribe<String>) emitter -> prepareFile(path, emitter))
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<String, SingleSource<DynamicMedia>>) filePath -> uploadFile(filePath))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<DynamicMedia>() {
                    @Override
                    public void acceptThrowable(DynamicMedia media, Throwable throwable) {
                        super.acceptThrowable(media, throwable);
                        if (throwable != null) {
                            // An upload failure stops the poll and reports the error, and the
                            // files still left in the list are not uploaded.
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                            handleError(throwable);
                        } else {
                            LogUtil.print( "上传成功:", media);
                            publishBody.addDynamicMedia(media);
                            uris.remove(0);
                            uploadNext(uris);
                        }
                    }
                });
    }

    private void prepareFile(String path, SingleEmitter<String> emitter) throws Exception {
        long fileSize = BitmapFileUtil.getFileSize(path);
        String compressPath = null;
        final long compressSize = 512000;//压缩目标，500kb
        LogUtil.print("文件大小:" + fileSize);
        // Compression is tried only when originals were not chosen and the file is over 2 MB (2 *
        // 1024 * 1024 = 2097152 bytes); e.g. a 3 MB photo is compressed toward 512000 bytes, while
        // a 1 MB photo or any original is sent as is.
        if (!originalImage && fileSize > 2 * 1024 * 1024) {
            //不是原图，图片大于2Mb
            compressPath = ImageCompressor.compressImage(path, DirectoryHelper.get().getDynamicDir(),
                    "dynamic_" + System.currentTimeMillis() + ".jpg"
                    , 1000, compressSize);
            LogUtil.print("压缩后:" + compressPath);
        }

        // If compression gives no path the uncompressed path is used, and an empty path fails the
        // upload with an error.
        if (!TextUtils.isEmpty(compressPath)) {
            emitter.onSuccess(compressPath);
        } else if (!TextUtils.isEmpty(path)) {
            emitter.onSuccess(path);
        } else {
            emitter.onError(new Throwable("有文件不存在，请重新选图"));
        }
    }

    private static SingleSource<DynamicMedia> uploadFile(String path) throws Exception {
        return FileModel.get().uploadFileReturnImageInfo(path, 9);
    }

    private void handleError(Throwable t) {
        if (getMvpView() != null) {
            getMvpView().onPublishFailed(t);
        }
    }

    public void setWorldChooseInfo(MiniWorldChooseInfo worldChooseInfo) {
        this.worldChooseInfo = worldChooseInfo;
    }

    /**
     * Returns 0 when no world info is set.
     */
    public long getWorldId() {
        if (worldChooseInfo != null) {
            return worldChooseInfo.getWorldId();
        }
        return 0;
    }

    public boolean isInWorld() {
        return worldChooseInfo != null && worldChooseInfo.isInWorld();
    }

    /**
     * 报告发布图文动态成功
     */
    public void reportPublishSuccess() {
        // The statistics label names the world id only when that id is positive.
        if (worldChooseInfo != null && worldChooseInfo.getWorldId() > 0) {
            long worldId = worldChooseInfo.getWorldId();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_SUCCEED,
                    "动态-成功发布-区分小世界-" + worldId);
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PUBLISH_SUCCEED,
                    "动态-成功发布-无小世界");
        }
    }
}
