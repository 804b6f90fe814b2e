// Stand-in for SVGAPlayer (a renderer; nothing is parsed here): an animation with no frames and no images, of size 0.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.media.SoundPool;

import com.opensource.svgaplayer.utils.SVGARect;

import java.util.HashMap;

public class SVGAVideoEntity {

    private final SVGARect videoSize = new SVGARect(0, 0, 0, 0);
    /** the animation's images by key (none) */
    private final HashMap<String, Bitmap> images = new HashMap<>();
    private final SoundPool soundPool = null;

    public SVGARect getVideoSize() {
        return videoSize;
    }
}
