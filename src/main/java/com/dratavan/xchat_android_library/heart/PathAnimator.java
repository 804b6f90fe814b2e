/*
 * Plays the float-up effect as a view Animation on the child. start builds the path from the
 * parent's current size, and FloatAnimation reads it through PathMeasure. Each frame's fraction
 * picks a point along the path for the translation and sets the fade.
 */
package com.dratavan.xchat_android_library.heart;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Moves the child along the path while it fades out, then takes it out of the parent.
 */
public class PathAnimator extends AbstractPathAnimator {

    /**
     * Tied to the main looper, so the posted removal runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PathAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        parent.addView(child);
        FloatAnimation animation = new FloatAnimation(createPath(parent));
        animation.setDuration(mConfig.animDuration);
        // Linear timing makes the fraction equal elapsed time, so the child moves at constant
        // speed along the path and fades evenly.
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing a view inside its own animation callback is not allowed, so it is posted.
                handler.post(() -> parent.removeView(child));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        child.startAnimation(animation);
    }

    private static class FloatAnimation extends Animation {
        private final PathMeasure pathMeasure;
        private final float length;
        private final float[] position = new float[2];

        FloatAnimation(Path path) {
            pathMeasure = new PathMeasure(path, false);
            length = pathMeasure.getLength();
        }

        @Override
        protected void applyTransformation(float factor, Transformation transformation) {
            // Fraction times measured length is the distance along the path: if the path measures
            // 320 pixels, factor 0.25 places the child at the point 80 pixels along.
            pathMeasure.getPosTan(length * factor, position, null);
            transformation.getMatrix().setTranslate(position[0], position[1]);
            transformation.setAlpha(1.0f - factor);
        }
    }
}
