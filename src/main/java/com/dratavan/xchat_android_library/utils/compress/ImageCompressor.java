package com.dratavan.xchat_android_library.utils.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Writes the image at path as a JPEG named name in dir: scaled down by powers of two until its
     * longer side is at most maxSide, and re-encoded at lower quality (down to 10) until it is at
     * most maxBytes. Returns the new file's path.
     */
    public static String compressImage(String path, File dir, String name, int maxSide, long maxBytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxBytes && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        dir.mkdirs();
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getAbsolutePath();
    }
}
