/*
 * Opens the camera or the album through the TakePhoto base activity, crops the picture with the
 * library's own cropper, compresses it and reports to the caller's callback. The callback lives in
 * a static field set by the static starters before the activity launches. Success, failure or
 * cancel each forward to it once, clear it and finish. So only one request is served at a time: a
 * second start before the first ends replaces the first caller's callback.
 */
package com.dratavan.erban;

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
 * 拍照/选图：opens the camera or the album, lets the user crop the picture, compresses it and hands
 * the result to the caller's TakePhotoCallback, then closes.
 */
public class ErbanTakePhotoActivity extends TakePhotoActivity {
    private static final String EXTRA_FROM_CAMERA = "from_camera";
    private static final String CAMERA_PREFIX = "picture_";

    /**
     * Static so the callback survives the activity being recreated; it may hold on to the caller
     * until done() clears it.
     */
    private static TakePhotoCallback takePhotoCallback;

    public static void startToTakePhoto(Context context, TakePhotoCallback callback) {
        start(context, callback, true);
    }

    public static void startToSelectPhoto(Context context, TakePhotoCallback callback) {
        start(context, callback, false);
    }

    private static void start(Context context, TakePhotoCallback callback, boolean fromCamera) {
        takePhotoCallback = callback;
        Intent intent = new Intent(context, ErbanTakePhotoActivity.class);
        intent.putExtra(EXTRA_FROM_CAMERA, fromCamera);
        // Starting an activity from a context that is not an Activity (an Application or Service)
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the pick is already under way, so launching the camera or gallery
        // again would open a second one.
        if (savedInstanceState != null) {
            return;
        }
        // getExternalCacheDir() returns null when external storage is unavailable; the internal
        // cache is then used.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The millisecond timestamp gives each request its own file, so a new shot never
        // overwrites an earlier one.
        File file = new File(dir, CAMERA_PREFIX + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        if (getIntent().getBooleanExtra(EXTRA_FROM_CAMERA, false)) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        if (takePhotoCallback != null) {
            takePhotoCallback.takeSuccess(result);
        }
        done();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (takePhotoCallback != null) {
            takePhotoCallback.takeFail(result, msg);
        }
        done();
    }

    @Override
    public void takeCancel() {
        if (takePhotoCallback != null) {
            takePhotoCallback.takeCancel();
        }
        done();
    }

    /**
     * Clearing the callback before finishing keeps a later start from reaching a caller that has
     * already been answered.
     */
    private void done() {
        takePhotoCallback = null;
        finish();
    }

    public interface TakePhotoCallback {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
