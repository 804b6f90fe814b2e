// Stand-in for SVGAPlayer (a renderer): an ImageView that "plays" an SVGA drawable. Nothing is drawn; a run of a
// finite number of loops ends after loops x NOMINAL_LOOP_MILLIS (2 s), as the parser's stand-in gives animations
// no frames to time a loop by (the callback then hears onRepeat for each loop but the last, then onFinished); an
// endless run (loops <= 0) lasts until stopped.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /** the length of one loop of every animation (the parsed ones have no frames) */
    private static final long NOMINAL_LOOP_MILLIS = 2000;

    private int loops = 0;
    private boolean clearsAfterStop = true;
    private boolean isAnimating = false;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, dynamicItem));
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        isAnimating = true;
        if (loops > 0) {
            removeCallbacks(finish);
            postDelayed(finish, loops * NOMINAL_LOOP_MILLIS);
        }
    }

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (!isAnimating) {
                return;
            }
            if (callback != null) {
                for (int i = 1; i < loops; i++) {
                    callback.onRepeat();
                }
            }
            isAnimating = false;
            if (clearsAfterStop) {
                setImageDrawable(null);
            }
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        isAnimating = false;
        removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterStop);
    }
}
