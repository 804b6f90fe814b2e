// Stand-in for SVGAPlayer (a renderer): parses nothing; every asset or URL completes, on the main thread, with an
// empty animation (no frames, no images).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public static final Companion Companion = new Companion();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        complete(callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        complete(callback);
    }

    private void complete(final ParseCompletion callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new SVGAVideoEntity());
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {
        private SVGAParser shareParser;

        private Companion() {
        }

        /** One parser shared by the whole app. */
        public synchronized SVGAParser shareParser() {
            if (shareParser == null) {
                shareParser = new SVGAParser(null);
            }
            return shareParser;
        }
    }
}
