/*
 * Estimates how much memory an SVGA animation's decoded bitmaps take. It reads the entity's image
 * map by reflection and sums a per-bitmap size.
 */
package com.dratavan.erban.utils;

import android.graphics.Bitmap;

import com.netease.nim.uikit.common.util.sys.ReflectionUtil;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;
import java.util.Set;

public class SvgaUtils {

    public static long getBitmapMemory(SVGAVideoEntity entity) {
        if (entity == null) {
            return 0L;
        }
        long mem = 0L;

        HashMap<String, Bitmap> images = getImages(entity);

        try {
            if (images != null) {
                Set<String> keys = images.keySet();
                for (String key : keys) {
                    Bitmap bitmap = images.get(key);
                    // Counts 2 bytes per pixel. For example, a 100×50 bitmap adds 10,000. A null
                    // bitmap throws here, the catch swallows it, and the method returns the sum
                    // gathered so far.
                    mem += bitmap.getWidth() * bitmap.getHeight() * 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mem;
    }

    public static HashMap<String, Bitmap> getImages(SVGAVideoEntity entity) {
        try {
            // Reads the entity's field named "images" by reflection. A null value or any exception
            // yields a new empty map, so this method never returns null.
            HashMap<String, Bitmap> images = (HashMap<String, Bitmap>) ReflectionUtil.getValue(entity, "images");
            if (images == null) {
                images = new HashMap<>();
            }
            return images;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

}
