// Stand-in for TakePhoto (a device's picker): asks the device's gallery (ACTION_PICK, image/*) or camera
// (ACTION_IMAGE_CAPTURE to the output file, handed over as a content Uri of the app's FileProvider) for a picture,
// turns what comes back into a file, compresses it to the configured size and hands it to the listener; backing out
// is takeCancel. Crop options hand back the picture uncropped.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_FROM_GALLERY = 1005;
    private static final int RC_PICK_FROM_CAPTURE = 1003;
    private static final String KEY_OUT_PUT_URI = "outPutUri";

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromGallery();
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Uri target = outPutUri;
        if ("file".equals(outPutUri.getScheme())) {
            new File(outPutUri.getPath()).getParentFile().mkdirs();
            target = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outPutUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        // The flag is kept but no dialog ever shows, unlike TakePhoto, which shows a waiting
        // dialog while it compresses when the flag is true.
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        String path;
        try {
            path = requestCode == RC_PICK_FROM_CAPTURE ? pathOf(outPutUri) : pathOf(data == null ? null : data.getData());
        } catch (Exception e) {
            path = null;
        }
        if (path == null || !new File(path).isFile() || new File(path).length() == 0) {
            listener.takeFail(null, "没有获取到图片");
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        images.add(new TImage(path));
        TResult result = new TResult(images);
        if (compressConfig != null) {
            // Compression runs here on the calling thread before the listener hears back, whereas
            // TakePhoto compresses on a worker thread.
            String compressed = compress(path, compressConfig.getMaxSize());
            if (compressed == null) {
                listener.takeFail(result, "图片压缩失败");
                return;
            }
            result.getImage().setCompressPath(compressed);
        }
        listener.takeSuccess(result);
    }

    /** The file of a picture's Uri: its own path, the media store's file, else a copy of its content in the cache. */
    private String pathOf(Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        }
        File copy = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }

    /** The picture itself when it is within maxSize bytes, else a JPEG of it at the highest quality that fits. */
    private String compress(String path, int maxSize) {
        if (new File(path).length() <= maxSize) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only JPEG quality is lowered, in steps of ten from 90; TakePhoto's compressor can also
        // scale down the pixel size.
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > maxSize && quality > 0);
        File file = new File(activity.getCacheDir(), "takephoto_compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (Exception e) {
            return null;
        }
        return file.getPath();
    }
}
