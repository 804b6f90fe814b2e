/*
 * Loads up to five SVGA animations into numbered slots and plays them in one shared SVGAImageView.
 * init must run first, because loadSvga uses the parser and playSvga uses the view. Each load
 * marks its slot pending. When a completion or error callback leaves no slot pending, the manager
 * posts event 1 on MonsterEventBus. The play methods pick a slot's drawable and, for the one-shot
 * animations, post 2, 5 or 3 when playback finishes. release drops the parser, view and all three
 * maps, so init is needed again before reuse.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.common.callback.SvgaCallbackAdapter;
import com.dratavan.erban.common.svga.SvgaLoadCallback;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

public class MonsterHuntingSvgaManager {

    private SVGAImageView svgaImageView;

    private SVGAParser svgaParser;

    /**
     * Parsed video entities keyed by their URL; they are written here but read by no code in this
     * class.
     */
    private Map<String, SVGAVideoEntity> svgaCache = new Hashtable<>();

    /**
     * Ready drawables keyed by slot index; the play methods read from this map.
     */
    private Map<Integer, SVGADrawable> svgaDrawables = new Hashtable<>();

    /**
     * Slots whose parse has not yet called back. Event 1 is tied to this map becoming empty.
     */
    private Map<Integer, PendingSvgaLoad> pendingLoads = new Hashtable<>();

    private static final class SvgaManagerHolder {
        private final static MonsterHuntingSvgaManager INSTANCE = new MonsterHuntingSvgaManager();
    }

    public static MonsterHuntingSvgaManager getInstance() {
        return SvgaManagerHolder.INSTANCE;
    }

    public void init(Context context, SVGAImageView svgaImageView) {
        this.svgaParser = new SVGAParser(context);
        this.svgaImageView = svgaImageView;
    }

    public void release() {
        svgaParser = null;
        svgaImageView = null;
        svgaCache.clear();
        svgaDrawables.clear();
        pendingLoads.clear();
    }

    /**
     * Slot map: 0 start, 1 loop, 2 leftOut, 3 rightOut, 4 a fixed URL. An empty or null argument
     * skips its slot. That slot is then neither pending nor loaded, and get returns null for it.
     */
    public void preloadSvgas(String start, String loop, String leftOut, String rightOut) {
        loadSvga(0, start);
        loadSvga(1, loop);
        loadSvga(2, leftOut);
        loadSvga(3, rightOut);
        loadSvga(4, "https://img.cdn.example/luckDrawnew.svga");
    }

    public void loadSvga(int index, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            URL svgaUrl = new URL(url);
            PendingSvgaLoad pendingSvgaLoad = new PendingSvgaLoad(index);
            // The URL is parsed before the slot is marked pending, so a malformed URL does not
            // hold back event 1.
            pendingLoads.put(index, pendingSvgaLoad);
            svgaParser.parse(svgaUrl, new SvgaLoadCallback() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Keys are slot indexes, so loading a second URL into the same slot replaces
                    // the earlier drawable.
                    svgaCache.put(url, videoItem);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaDrawables.put(index, drawable);
                    pendingLoads.remove(Integer.valueOf(index));

                    // all requested animations are loaded
                    if (pendingLoads.size() == 0) {
                        MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(1));
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    Log.e("MonsterHuntingSvgaManag", "onError: load SVGA failed");
                    // A failed load also clears its slot, so event 1 still fires even when some
                    // animations failed. For example, if all five slots are pending when the first
                    // callback comes, event 1 fires once, after the fifth callback, whatever mix
                    // of success and error.
                    pendingLoads.remove(Integer.valueOf(index));
                    if (pendingLoads.size() == 0) {
                        MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(1));
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * In SVGAImageView, a loop count of 0 repeats without end and 1 plays once. Clearing after
     * stop removes the last frame when playback stops.
     */
    public void playSvga(SVGADrawable drawable, int loops, SVGACallback callback) {
        svgaImageView.setLoops(loops);
        svgaImageView.setImageDrawable(drawable);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.startAnimation();
        svgaImageView.setCallback(callback);
    }

    /**
     * Plays slot 0 once and posts 2 when it finishes.
     */
    public void playStartAnimation() {
        playSvga(svgaDrawables.get(0), 1, new SvgaCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(2));
            }
        });
    }

    public void playLoopAnimation() {
        // Loops slot 1 with no end, and its callback posts nothing, so this runs until another
        // play call replaces the drawable.
        playSvga(svgaDrawables.get(1), 0, new SvgaCallbackAdapter());
    }

    public void playRewardAnimation() {
        // Plays slot 3, the rightOut URL, once and posts 5 when it finishes.
        playSvga(svgaDrawables.get(3), 1, new SvgaCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(5));
            }
        });
    }

    public void playResultAnimation() {
        // Plays slot 4, the fixed URL, once and posts 3 when it finishes.
        playSvga(svgaDrawables.get(4), 1, new SvgaCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                MonsterEventBus.getInstance().getEventProcessor().onNext(new MonsterEvent(3));
            }
        });
    }

    /**
     * Carries only its slot index; what is counted is whether a key is present in pendingLoads.
     */
    class PendingSvgaLoad {

        public int index;

        public PendingSvgaLoad(int index) {
            this.index = index;
        }
    }

}
