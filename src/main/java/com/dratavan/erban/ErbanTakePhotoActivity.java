package com.dratavan.erban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

/**
 * Takes a photo with the camera or picks one from the gallery, cropped and compressed, hands the
 * result to the caller's callback and closes.
 */
public class ErbanTakePhotoActivity extends TakePhotoActivity {

    private static final String EXTRA_FROM_CAMERA = "from_camera";
    private static final String CAMERA_PREFIX = "picture_";

    /** The caller waiting for the current pick; one pick runs at a time. */
    private static TakePhotoCallback callback;

    public interface TakePhotoCallback {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    public static void startToTakePhoto(Context context, TakePhotoCallback takePhotoCallback) {
        start(context, takePhotoCallback, true);
    }

    public static void startToSelectPhoto(Context context, TakePhotoCallback takePhotoCallback) {
        start(context, takePhotoCallback, false);
    }

    private static void start(Context context, TakePhotoCallback takePhotoCallback, boolean fromCamera) {
        callback = takePhotoCallback;
        Intent intent = new Intent(context, ErbanTakePhotoActivity.class);
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            pick(getIntent().getBooleanExtra(EXTRA_FROM_CAMERA, false));
        }
    }

    private void pick(boolean fromCamera) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(file);
        getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), true);
        CropOptions options = new CropOptions.Builder().setWithOwnCrop(true).create();
        if (fromCamera) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, options);
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, options);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        if (callback != null) {
            callback.takeSuccess(result);
        }
        done();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (callback != null) {
            callback.takeFail(result, msg);
        }
        done();
    }

    @Override
    public void takeCancel() {
        if (callback != null) {
            callback.takeCancel();
        }
        done();
    }

    private void done() {
        callback = null;
        finish();
    }
}
