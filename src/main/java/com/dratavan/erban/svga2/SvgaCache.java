/*
 * Process-wide cache that plays SVGA animations into an SVGAImageView, keeping parsed
 * SVGAVideoEntity objects in a memory-bounded LruCache. loadSvga plays a cached entity at once.
 * Otherwise it parses the file from its URL, stores the result and plays it, and if parsing fails
 * it loads the same path as an ordinary image. The two ranking helpers pick the award with a given
 * seq from AvRoomDataManager's list and show its effect through loadSvga, or its picture as a
 * thumbnail when it has no effect.
 */
package com.dratavan.erban.svga2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.SvgaUtils;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.CharmValueRankingAward;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keeps loaded SVGAVideoEntity objects keyed by imgPath so a repeated path plays without another download.
 */
public class SvgaCache {
    /**
     * volatile makes a thread reading instance outside the lock see a fully constructed object.
     */
    private static volatile SvgaCache instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SvgaCache getInstance() {
        if (instance == null) {
            synchronized (SvgaCache.class) {
                if (instance == null)
                    instance = new SvgaCache();
            }
        }
        return instance;
    }

    private LruCache<String, SVGAVideoEntity> svgaCache;

    private LruCache<String, SVGAVideoEntity> getSvgaCache() {
        if (svgaCache == null) {
            // Created on first use; capacity is measured in the units sizeOf returns. For example,
            // a 256 MiB heap limit gives 268435456 / 8 = 33554432 as the total budget, and least
            // recently used entries are evicted beyond it.
            svgaCache = new LruCache<String, SVGAVideoEntity>((int) Runtime.getRuntime().maxMemory() / 8) {

                /**
                 * 返回一个Item所占用的缓存大小
                 */
                @Override
                protected int sizeOf(String key, SVGAVideoEntity value) {
                    // 重写此方法来衡量每每个缓存Item大小，默认为1
                    return calculateSize(key, value);
                }

                // The size of each entry is its bitmap memory from SvgaUtils cast to int; LruCache
                // rejects negative sizes, so this must not return below zero.
                protected int calculateSize(String key, SVGAVideoEntity value) {
                    return (int) SvgaUtils.getBitmapMemory(value);
                }
            };
        }
        return svgaCache;
    }

    /**
     * 展示获取服务器的svga资源
     */
    public void loadSvga(SVGAImageView imageView, String imgPath, Context context) {
        try {
            // Keys are the exact imgPath strings, so two different strings for the same file are
            // cached separately.
            SVGAVideoEntity parser = getSvgaCache().get(imgPath);
            // A cached entity with no images counts as a miss and is parsed again.
            if (parser == null || SvgaUtils.getImages(parser).size() <= 0) {
                // Parsing is asynchronous; a bad imgPath makes new URL throw MalformedURLException
                // before any request starts.
                SVGAParser.Companion.shareParser().parse(
                        new URL(imgPath),
                        new SVGAParser.ParseCompletion() {

                            @Override
                            public void onComplete(SVGAVideoEntity h) {
                                // Stores before playing, replacing any older entry for the same
                                // path.
                                getSvgaCache().put(imgPath, h);
                                imageView.setVideoItem(h);
                                imageView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                // The fallback is skipped when context is null or is an already
                                // destroyed Activity, so nothing is loaded into a dead screen.
                                if (context == null)
                                    return;
                                if (context instanceof Activity) {
                                    if (((Activity) context).isDestroyed())
                                        return;
                                }
                                ImageLoader.loadOriginal(context.getApplicationContext(), imgPath, imageView);
                            }
                        });
            } else {
                // Cache hit: plays without any network request.
                imageView.setVideoItem(parser);
                imageView.startAnimation();
            }
        } catch (MalformedURLException e) {
            // For a malformed path only the stack trace is printed and the view is left unchanged.
            e.printStackTrace();
        }
    }

    public void showFirstRankingAward(SVGAImageView imageView, Context context) {
        CharmValueRankingAward firstRankingAward = null;
        // If several entries have seq 1, the last one in the list wins.
        for (CharmValueRankingAward charmValueRankingAward : AvRoomDataManager.get().rankingAwardList) {
            if (charmValueRankingAward.getSeq() == 1) {
                firstRankingAward = charmValueRankingAward;
            }
        }
        // An effect is preferred over a picture; with neither, or with no seq 1 entry, the view is
        // left untouched.
        if (firstRankingAward != null && !TextUtils.isEmpty(firstRankingAward.getEffect())) {
            loadSvga(imageView, firstRankingAward.getEffect(), context);
        } else if (firstRankingAward != null && !TextUtils.isEmpty(firstRankingAward.getPic())) {
            ImageLoader.loadAvatarThumb(context.getApplicationContext(), firstRankingAward.getPic(), imageView, false);
        }
    }

    /**
     * 根据第二名的特效加载到view
     */
    public void showSecondRankingAward(SVGAImageView imageView, Context context) {
        CharmValueRankingAward secondRankingAward = null;
        for (CharmValueRankingAward charmValueRankingAward : AvRoomDataManager.get().rankingAwardList) {
            if (charmValueRankingAward.getSeq() == 2) {
                secondRankingAward = charmValueRankingAward;
            }
        }
        // Same choice as the first-place award: effect first, then picture, otherwise nothing.
        if (secondRankingAward != null && !TextUtils.isEmpty(secondRankingAward.getEffect())) {
            loadSvga(imageView, secondRankingAward.getEffect(), context);
        } else if (secondRankingAward != null && !TextUtils.isEmpty(secondRankingAward.getPic())) {
            ImageLoader.loadAvatarThumb(context.getApplicationContext(), secondRankingAward.getPic(), imageView, false);
        }
    }
}
