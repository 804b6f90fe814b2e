package com.dratavan.xchat_android_core.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cuts an animation strip (square frames side by side) into one drawable per frame. The frames
 * of a url are kept, so a strip shown again is not cut again.
 */
public class ImageSplitter {
    private static final Map<String, List<Drawable>> cache = new HashMap<>();

    public static List<Drawable> split(Bitmap bitmap) {
        List<Drawable> frames = new ArrayList<>();
        if (bitmap == null || bitmap.getHeight() <= 0) {
            return frames;
        }
        int size = bitmap.getHeight();
        int count = Math.max(1, bitmap.getWidth() / size);
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(bitmap, i * size, 0, Math.min(size, bitmap.getWidth() - i * size), size);
            frames.add(new BitmapDrawable(BasicConfig.INSTANCE.getAppContext().getResources(), frame));
        }
        return frames;
    }

    public static synchronized List<Drawable> splits(String url, Bitmap bitmap) {
        List<Drawable> frames = cache.get(url);
        if (frames == null) {
            frames = split(bitmap);
            if (!frames.isEmpty()) {
                cache.put(url, frames);
            }
        }
        return frames;
    }

    /** Like splits, but each call gets its own drawables so two views can animate apart. */
    public static List<Drawable> splitsV2(String url, Bitmap bitmap) {
        List<Drawable> cached = splits(url, bitmap);
        List<Drawable> frames = new ArrayList<>(cached.size());
        for (Drawable drawable : cached) {
            Drawable.ConstantState state = drawable.getConstantState();
            frames.add(state != null ? state.newDrawable() : drawable);
        }
        return frames;
    }
}
