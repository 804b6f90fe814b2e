// Stand-in for TakePhoto (a device's picker): no camera or gallery answers here, so every pick ends as cancelled.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

public class TakePhotoImpl implements TakePhoto {

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void noPicture() {
        if (listener != null) {
            listener.takeCancel();
        }
    }

    @Override
    public void onPickFromGallery() {
        noPicture();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        noPicture();
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        noPicture();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        noPicture();
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
