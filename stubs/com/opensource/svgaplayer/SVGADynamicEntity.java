// Stand-in for SVGAPlayer (a renderer): the images and texts that replace an animation's named parts; kept, never drawn.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;

import java.util.HashMap;

public class SVGADynamicEntity {

    private final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    private final HashMap<String, String> dynamicImageUrl = new HashMap<>();
    private final HashMap<String, StaticLayout> dynamicText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /**
     * This only records the URL, while SVGAPlayer's version downloads the image and keeps the
     * bitmap under the key.
     */
    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrl.put(forKey, url);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicText.put(forKey, layoutText);
    }

    public void clearDynamicObjects() {
        dynamicImage.clear();
        dynamicImageUrl.clear();
        dynamicText.clear();
    }
}
