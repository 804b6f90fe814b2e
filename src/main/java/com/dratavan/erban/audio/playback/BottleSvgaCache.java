/*
 * Keeps four decoded SVGA drawables in memory, a primary and a fallback copy of a bottle and a
 * bubble animation, on Android N or later. preload parses whichever are still missing, one after
 * another. Its Single succeeds once all four are filled or fails on the first parse error.
 * scheduleCleanup later drops the drawables and the singleton unless pauseCleanup cancels it, so
 * the next getInstance starts empty.
 */
package com.dratavan.erban.audio.playback;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

public class BottleSvgaCache {

    private SVGADrawable bottleSvga;
    private SVGADrawable bubbleSvga;
    private SVGADrawable bottleFallbackSvga;
    private SVGADrawable bubbleFallbackSvga;

    public SVGADrawable getBottleSvga() {
        return bottleSvga;
    }

    public SVGADrawable getBubbleSvga() {
        return bubbleSvga;
    }

    public SVGADrawable getBottleFallbackSvga() {
        return bottleFallbackSvga;
    }

    public SVGADrawable getBubbleFallbackSvga() {
        return bubbleFallbackSvga;
    }

    private static BottleSvgaCache instance;

    private boolean cleanupScheduled;
    /**
     * Any message, whatever its code, triggers release; it runs on the looper of the thread that
     * created the cache.
     */
    private Handler cleanupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            release();
        }
    };

    private BottleSvgaCache() {

    }

    public static BottleSvgaCache getInstance() {
        if (instance == null) {
            instance = new BottleSvgaCache();
        }
        return instance;
    }

    public Single<String> preload(Context context) {
        if (!isSupported()) {
            // Below API N nothing is loaded and the getters keep returning null, yet callers get
            // an immediately successful Single.
            return Single.just("");
        }

        if (bottleSvga != null && bubbleSvga != null
                && bottleFallbackSvga != null && bubbleFallbackSvga != null) {
            return Single.just("");
        }

        SVGAParser parser = new SVGAParser(context);

        // Each flatMap waits for the previous load, so parses run in the order bottle, bubble,
        // bottle fallback, bubble fallback. A slot already filled emits at once. The strings carry
        // no data and only signal completion.
        return Single.just("")
                .flatMap(s -> loadBottleSvga(parser, s))
                .flatMap(s -> loadBubbleSvga(parser, s))
                .flatMap(s -> loadBottleFallbackSvga(parser, s))
                .flatMap(s -> loadBubbleFallbackSvga(parser, s));
    }

    private SingleSource<String> loadBottleSvga(SVGAParser parser, String seed) throws Exception {
        if (bottleSvga == null) {
            return loadSvga(parser, true, true);
        }
        return Single.just("");
    }

    private SingleSource<String> loadBubbleSvga(SVGAParser parser, String seed) throws Exception {
        if (bubbleSvga == null) {
            return loadSvga(parser, true, false);
        }
        return Single.just("");
    }

    private SingleSource<String> loadBottleFallbackSvga(SVGAParser parser, String seed) throws Exception {
        if (bottleFallbackSvga == null) {
            return loadSvga(parser, false, true);
        }
        return Single.just("");
    }

    private SingleSource<String> loadBubbleFallbackSvga(SVGAParser parser, String seed) throws Exception {
        if (bubbleFallbackSvga == null) {
            return loadSvga(parser, false, false);
        }
        return Single.just("");
    }

    private Single<String> loadSvga(SVGAParser parser, boolean isPrimary, boolean isBottle) {
        // subscribeOn starts the parse call on an io thread; the Single finishes only when the
        // parser's callback fires.
        return Single.<String>create(emitter -> downloadSvga(isBottle, parser, isPrimary, emitter))
                .subscribeOn(Schedulers.io());
    }

    private void downloadSvga(boolean isBottle, SVGAParser parser,
                              boolean isPrimary, SingleEmitter<String> emitter) throws Exception {
        // Primary and fallback slots of one kind parse the same asset into separate drawables;
        // isPrimary only picks the field.
        parser.parse(isBottle ? "svga/svga_voice_bottle.svga" : "svga/svga_voice_bubble.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (isPrimary) {
                    if (isBottle) {
                        bottleSvga = new SVGADrawable(videoItem);
                    } else {
                        bubbleSvga = new SVGADrawable(videoItem);
                    }
                } else {
                    if (isBottle) {
                        bottleFallbackSvga = new SVGADrawable(videoItem);
                    } else {
                        bubbleFallbackSvga = new SVGADrawable(videoItem);
                    }
                }
                emitter.onSuccess("");
            }

            @Override
            public void onError() {
                // Fails the whole preload chain and skips later loads; slots already filled stay
                // cached.
                emitter.onError(new Throwable("svga error"));
            }
        });
    }

    public void pauseCleanup() {
        if (!isSupported()) {
            return;
        }
        cleanupScheduled = false;
        // Removes every pending cleanup, including several queued by repeated scheduleCleanup
        // calls.
        cleanupHandler.removeMessages(0);
    }

    // drops the cached drawables after 90 seconds
    public void scheduleCleanup() {
        if (!isSupported()) {
            return;
        }
        cleanupScheduled = true;
        // 90 * 1000 = 90000 ms; each call queues another message, and the first one to fire clears
        // the cache.
        cleanupHandler.sendEmptyMessageDelayed(0, 90 * 1000);
    }

    private void release() {
        bottleSvga = null;
        bubbleSvga = null;
        bottleFallbackSvga = null;
        bubbleFallbackSvga = null;
        // The next getInstance builds a new, empty cache; an old reference keeps an instance with
        // all four fields null.
        instance = null;

        System.gc();
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

}
