package com.dratavan.xchat_android_library.heart;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;

import java.util.Random;

/**
 * Floats a view up its parent along a curved path: the path starts at the view's own place and
 * rises by the configured length, bending sideways by a random amount up to xRand.
 */
public abstract class AbstractPathAnimator {

    private final Random random = new Random();
    private final Point center = new Point();
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
    }

    /**
     * Adds the child to the parent and runs the animation; the child is removed when it ends.
     */
    public abstract void start(View child, ViewGroup parent);

    /**
     * Where the path starts, in the parent's coordinates; callers set its x and y. The child is
     * expected centred in the parent, so (0, 0) means the parent's centre.
     */
    public Point getCenter() {
        return center;
    }

    public Path createPath(ViewGroup parent) {
        float startX = center.x == 0 ? 0 : center.x - parent.getWidth() / 2f;
        float startY = center.y == 0 ? 0 : center.y - parent.getHeight() / 2f;
        float dx = (random.nextFloat() * 2 - 1) * mConfig.xRand;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(startX + dx, startY - mConfig.animLength / 2f, startX + dx / 2f, startY - mConfig.animLength);
        return path;
    }

    public static class Config {
        public float xRand;
        public float animLength;
        public int animDuration;

        /**
         * Reads the HeartLayout attributes; each one left out keeps its default.
         */
        public static Config fromTypeArray(TypedArray typedArray) {
            Config config = new Config();
            config.xRand = typedArray.getDimension(R.styleable.HeartLayout_heart_xRand, 40f);
            config.animLength = typedArray.getDimension(R.styleable.HeartLayout_heart_animLength, 300f);
            config.animDuration = typedArray.getInteger(R.styleable.HeartLayout_heart_animDuration, 1500);
            return config;
        }
    }
}
