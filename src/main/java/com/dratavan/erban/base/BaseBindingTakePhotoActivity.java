/*
 * Adds a data-bound photo picker and uploader to TakePhotoActivity. showTakePhotoOperationDialog
 * offers camera capture, which first checks the camera permission, or gallery picking. Each path
 * makes a timestamped jpg target file, enables compression and asks for a crop into that file.
 * When the pick succeeds, takeSuccess shows a progress dialog and uploads the compressed image
 * through FileModel. onUpload or onUploadFail then closes the dialog, and onUpload passes the
 * returned url to the optional listener.
 */
package com.dratavan.erban.base;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBindingTakePhotoActivity<V extends ViewDataBinding> extends TakePhotoActivity implements View.OnClickListener {
    public V mBinding;
    /**
     * Target files are named like "picture_1700000000000.jpg", which is this prefix plus the
     * current time in milliseconds.
     */
    private static final String CAMERA_PREFIX = "picture_";

    public interface OnUploadListener {
        void onUploadSuccess(String url);
    }

    /**
     * Optional: when it is null, a successful upload only closes the progress dialog.
     */
    private OnUploadListener onUploadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(ContentLayout.class).layoutId());
        init();
    }

    protected abstract void init();

    @Override
    public void onClick(View v) {

    }

    protected void showTakePhotoOperationDialog() {
        // The camera button does not capture straight away; it goes through
        // checkPermissionAndStartCamera first.
        DialogButton takeImageBtn = new DialogButton("拍照上传", this::checkPermissionAndStartCamera);
        DialogButton galleryBtn = new DialogButton("本地相册", () -> {
            File file = BitmapFileUtil.getFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
            // 保证文件夹存在
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            CompressConfig config = new CompressConfig.Builder().create();
            getTakePhoto().onEnableCompress(config, true);
            CropOptions options = new CropOptions.Builder()
                    .setWithOwnCrop(true)
                    .create();
            // The cropped gallery image is written to imageUri, which is the timestamped file
            // created above.
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);

        });
        List<DialogButton> buttons = new ArrayList<>();
        buttons.add(takeImageBtn);
        buttons.add(galleryBtn);
        getDialogManager().showCommonPopupDialog(buttons, "取消", false);
    }

    private void checkPermissionAndStartCamera() {
        // takePhoto is handed to checkPermission together with the camera rationale string and the
        // CAMERA permission.
        checkPermission(this::takePhoto, R.string.ask_camera, new String[]{Manifest.permission.CAMERA});
    }

    private void takePhoto() {
        File file = BitmapFileUtil.getFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        // 保证文件夹存在
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, false);
        CropOptions options = new CropOptions.Builder()
                .setWithOwnCrop(true)
                .create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
    }

    /**
     * 上传成功
     */
    public void onUpload(String url) {
        if (onUploadListener != null) {
            onUploadListener.onUploadSuccess(url);
        }
        // Closes the progress dialog that takeSuccess opened before the upload.
        getDialogManager().dismissDialog();
    }

    /**
     * 上传失败
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // Uploads the compressed path, which depends on compression being enabled by both pick
        // paths before the pick starts.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null) {
                        onUploadFail();
                    } else {
                        onUpload(url);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick only shows the message; no progress dialog has been opened at this point.
        toast(msg);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }
}
