/*
 * Activity base that lets a screen choose an image from the camera or the gallery, crop and
 * compress it, and upload it. A popup offers the two sources; the camera path first asks for
 * CAMERA permission, then both paths pass a fresh file Uri to a lazily created TakePhoto instance.
 * TakePhoto receives this activity's onCreate, onSaveInstanceState, onActivityResult and
 * permission results, and reports back through takeSuccess, takeFail and takeCancel. takeSuccess
 * shows a progress dialog and uploads the compressed path with FileModel; onUpload or onUploadFail
 * then closes the dialog, and onUpload also passes the returned string to the registered
 * OnUploadListener.
 */
package com.dratavan.erban.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.dratavan.erban.R;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpTakePhotoActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = BaseMvpTakePhotoActivity.class.getName();
    /**
     * Created on first use in getTakePhoto and wrapped so that its calls are permission-checked
     * through invoke.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when invoke returns WAIT, so the pending call can be resumed in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    private OnUploadListener onUploadListener;

    /**
     * Prefix for image file names; the millisecond timestamp after it gives each call its own
     * file.
     */
    private static final String CAMERA_PREFIX = "picture_";


    protected void showTakePhotoOperationDialog() {
        DialogButton takePhotoButton = new DialogButton("拍照上传", () -> {
            checkPermissionAndStartCamera();
        });
        DialogButton localAlbumButton = new DialogButton("本地相册", () -> {
            // The gallery path passes true to onEnableCompress, while takePhoto passes false.
            File file = BitmapFileUtil.createImageFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");

            // Creates the parent directory so that the crop output can be written there.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            CompressConfig compressConfig = new CompressConfig.Builder().create();
            getTakePhoto().onEnableCompress(compressConfig, true);
            CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
        });

        List<DialogButton> dialogButtons = new ArrayList<>();
        dialogButtons.add(takePhotoButton);
        dialogButtons.add(localAlbumButton);
        getDialogManager().showPopupDialogWithFlag(dialogButtons, "取消", false);
    }

    /**
     * superPermission runs after the permission check and starts the camera capture.
     */
    PermissionActivity.PermissionCallback checkPermissionListener = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    private void checkPermissionAndStartCamera() {
        checkPermission(checkPermissionListener, R.string.ask_camera, Manifest.permission.CAMERA);
    }


    private void takePhoto() {
        File file = BitmapFileUtil.createImageFile(this, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
//        对file进行处理
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(compressConfig, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    /**
     * Dismisses the progress dialog from takeSuccess whether or not a listener is set.
     */
    public void onUpload(String result) {
        if (null != onUploadListener) {
            onUploadListener.onUploadSuccess(result);
        }

        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The progress dialog stays open until onUpload or onUploadFail dismisses it.
        getDialogManager().showProgress(this, "请稍后");

        // The upload is bound to this activity's lifecycle. A non-null error goes to onUploadFail;
        // otherwise the result string goes to onUpload.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((s, e) -> {
                    if (null != e) {
                        onUploadFail();
                    } else {
                        onUpload(s);
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before super.onCreate, so it is restored before subclass
        // setup runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is saved into the same bundle that onCreate later passes back to it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees the result first, so capture and crop results reach takeSuccess; super
        // still runs for other request codes.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw result, then lets PermissionManager resume or reject the call stored in
        // invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends each TakePhoto call through invoke for a permission check before it
            // runs.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Only a WAIT result stores the parameter, meaning a permission request is still pending.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The library's failure message is shown as a toast without changes.
        toast(msg);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public interface OnUploadListener {

        void onUploadSuccess(String result);
    }
}
