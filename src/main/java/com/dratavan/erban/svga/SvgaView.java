/*
 * A FrameLayout that plays queued SVGA animations in a single SVGAImageView child, pulling entries
 * from a list ordered by priority. enqueue inserts by priority and calls playIfIdle, which posts
 * playNextFromQueue to the UI thread. That method pops the head, and startPlay applies loops and
 * dynamic texts and images, then parses from assets or a URL. On success the content mode is
 * applied and playback begins; a finish or a failure clears playing, notifies PlaybackCallback and
 * schedules the next entry. playing, lastStartTime and the 2000 ms interval together decide
 * whether a new entry may start while another is running.
 */
package com.dratavan.erban.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.sys.ReflectionUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SvgaView extends FrameLayout {
    public static String TAG = "SvgaView";

    /**
     * 已播放次数
     */
    private int playCount = 0;
    /**
     * 上一次开始播放时间
     */
    private long lastStartTime = 0;
    /**
     * 延时播放
     */
    private long intervalMillis = 2000;
    /**
     * 是否正在播放
     */
    private boolean playing = false;
    /**
     * 队列
     */
    private ArrayList<SvgaInfo> queue = new ArrayList<>();

    private SVGAParser loader;

    private SVGAImageView contentView;
    private PlaybackCallback callback;
    /**
     * Entity from the last successful parse, kept so that releaseResources can release its sound
     * pool.
     */
    private SVGAVideoEntity videoItem;
    /**
     * Info now loading or playing; set in startPlay and set to null only after the onFinished or
     * onFailed callback.
     */
    private SvgaInfo current;
    private Disposable disposable;

    private Context context;

    /**
     * Lifecycle events for the playing info; onStart fires only after parsing succeeds and the
     * animation has been started.
     */
    public interface PlaybackCallback {

        /**
         * 播放结束，回调后[current]被置为null
         */
        void onFinished(SvgaView loader, SvgaInfo current);

        /**
         * 开始播放
         */
        void onStart(SvgaView loader, SvgaInfo current);

        /**
         * 解析失败，回调后[current]被置为null
         */
        void onFailed(SvgaView loader, SvgaInfo current);

        /**
         * 重复播放一轮
         */
        void onRepeat(SvgaView loader, SvgaInfo current);
    }

    public SvgaView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The view stays disabled and unclickable until setSvgaOnClickListener receives a non-null
     * listener.
     */
    private void init() {
        loader = new SVGAParser(context);

        setBackgroundColor(Color.TRANSPARENT);
        setEnabled(false);
        setClickable(false);

        contentView = new SVGAImageView(context);
        addView(contentView);
    }

    public SVGAImageView getContentView() {
        return contentView;
    }

    public boolean getIsPlaying() {
        return playing;
    }

    public Object getBindingInfo() {
        return current != null ? current.getTag() : null;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Only reached from playIfIdle at 40 or more entries; removing from the tail drops the
     * lowest-priority, most recently queued entries first.
     */
    private void trimQueue() {
        //从后面裁剪，避免队列无限增长
        if (queue.size() < 10) {
            return;
        }
        //在入队的时候进行排序的，所以老的优先级高的在前面
        for (int i = 1; i <= 10; i++) {
            // Each pass removes the current last entry. With 40 entries it removes indices
            // 39, 38 … 30, leaving 30.
            queue.remove(queue.size() - 1);
        }
    }

    /**
     * svga入队，会进行优先级排序
     */
    public void enqueue(SvgaInfo info) {
        // Inserts before the first entry with a strictly lower priority, so equal priorities keep
        // arrival order. Example: a new High added to [High, Normal] gives [High, new High,
        // Normal].
        for (int i = 0; i < queue.size(); i++) {
            SvgaInfo data = queue.get(i);
            if (info.getPriority().getType() > data.getPriority().getType()) {
                queue.add(i, info);
                playIfIdle();
                return;
            }
        }
        queue.add(info);
        playIfIdle();
    }

    /**
     * 尝试出队，判断是不是在播放中，不在播放才拿队列的svga
     */
    public void playIfIdle() {
        // Trims ten tail entries once the queue reaches 40, keeping its size bounded.
        if (queue.size() >= 40) {
            trimQueue();
        }
        // When nothing is playing, the head is started; when playing for at least intervalMillis,
        // it is started too and replaces the running animation. Within the interval nothing is
        // scheduled, and the entry waits until a finish or failure calls scheduleNext.
        if (!playing) {
            //没播放，去队列拿
            scheduleNext();
        } else if (System.currentTimeMillis() - lastStartTime >= intervalMillis) {
            //播放中但已超过间隔时间，再一次尝试拿队列
            scheduleNext();
        }
    }

    /**
     * Removes every pending entry and stops the current animation; playing and current keep their
     * values.
     */
    public void clearQueue() {
        queue.clear();
        releaseResources();
    }

    /**
     * 停止当前播放，进入下一条
     */
    public void stopAndPlayNext() {
        // releaseResources leaves playing set, so playIfIdle starts the next entry here only if
        // intervalMillis has passed since lastStartTime.
        releaseResources();
        if (hasQueued()) {
            playIfIdle();
        }
    }

    /**
     * Starts the info at once, bypassing the queue and the interval check.
     */
    public void play(SvgaInfo info) {
        startPlay(info);
    }

    private void startPlay(SvgaInfo info) {
        // playing is set before the asynchronous parse, so enqueue calls made in the meantime do
        // not start another entry within the interval.
        playing = true;
        lastStartTime = System.currentTimeMillis();
        current = info;
        contentView.setLoops(info.getLoops());
        contentView.setClearsAfterStop(info.isClearsAfterStop());
        contentView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                cancelAutoClear();
                onPlayFinished();
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {
                onPlayRepeat();
            }
        });

        SVGADynamicEntity imageBuilder = new SVGADynamicEntity();
        if (!info.getTexts().isEmpty()) {
            for (Map.Entry<String, SvgaInfo.TextStyle> entry : info.getTexts().entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue().getText())) {
                    continue;
                }
                SvgaInfo.TextStyle textStyle = entry.getValue();
                TextPaint textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(textStyle.getColor());
                // A size of 0 or less keeps the TextPaint default size.
                if (textStyle.getSize() > 0) {
                    textPaint.setTextSize(textStyle.getSize());
                }
                // CENTER is only a starting value; the switch covers every constant, so LEFT text
                // ends up with ALIGN_NORMAL.
                Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
                switch (textStyle.getAlignment()) {
                    case LEFT:
                        textAlignment = Layout.Alignment.ALIGN_NORMAL;
                        break;
                    case CENTER:
                        textAlignment = Layout.Alignment.ALIGN_CENTER;
                        break;
                    case RIGHT:
                        textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                }
                StaticLayout staticLayout = new StaticLayout(textStyle.getText(), textPaint, 0, textAlignment, 1.0f, 5f, true);
                imageBuilder.setDynamicText(staticLayout, entry.getKey());
            }
        }
        if (!info.getImageUrls().isEmpty()) {
            for (Map.Entry<String, String> entry : info.getImageUrls().entrySet()) {
                if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                if (!URLUtil.isValidUrl(entry.getValue())) {
                    continue;
                }
                imageBuilder.setDynamicImage(entry.getValue(), entry.getKey());
            }
        }
        if (!info.getBitmaps().isEmpty()) {
            for (Map.Entry<String, Bitmap> entry : info.getBitmaps().entrySet()) {
                // Recycled bitmaps cannot be drawn, so they are left out.
                if (entry.getValue().isRecycled()) {
                    continue;
                }
                imageBuilder.setDynamicImage(entry.getValue(), entry.getKey());
            }
        }

        SVGAParser.ParseCompletion listener;
        listener = new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                onLoadFailed();
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // A different entity left from earlier playback is released first, freeing its
                // sound pool and clearing the old drawable.
                if (SvgaView.this.videoItem != null && SvgaView.this.videoItem != videoItem) {
                    releaseResources();
                }
                SvgaView.this.videoItem = videoItem;
                SVGADrawable drawable = new SVGADrawable(videoItem, imageBuilder);
                double width = videoItem.getVideoSize().getWidth();
                double height = videoItem.getVideoSize().getHeight();

                // Sizing needs the video dimensions, so it happens only after the parse completes.
                applyContentMode(width, height, contentView, info.getContentMode());
                contentView.setImageDrawable(drawable);
                beginPlayback();
            }
        };
        // An assets path takes precedence when both an asset and a URL are set.
        if (!TextUtils.isEmpty(info.getAssetName())) {
            loader.parse(info.getAssetName(), listener);
        } else if (!TextUtils.isEmpty(info.getUrl())) {
            try {
                loader.parse(new URL(info.getUrl()), listener);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                // A malformed URL is reported like a parse error, which also schedules the next
                // queued entry.
                onLoadFailed();
            }
        }
    }

    private void beginPlayback() {
        // The auto-clear timer is armed before the animation starts; notifyStart then resets
        // playCount and reports onStart.
        scheduleAutoClear();
        contentView.startAnimation();
        notifyStart();
        if (current != null) {
            com.coorchice.library.utils.LogUtils.d("svga onStart " + current.getUrl() + " / " + current.getAssetName());
        }
    }

    /**
     * Reads the sound pool from the parsed entity by reflection. videoItem becomes null only if
     * that release succeeds, and any exception, including one from a null entity, is caught.
     * Playback is then stopped and the drawable cleared, while playing stays unchanged.
     */
    private void releaseResources() {
        if (contentView != null) {
            //释放SoundPool中资源，防止内存泄漏
            try {
                SoundPool soundPool = (SoundPool) ReflectionUtil.getValue(videoItem, "soundPool");
                soundPool.release();
                videoItem = null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            contentView.stopAnimation(true);
            contentView.setImageDrawable(null);
            contentView.clearAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach, onPlayFinished and onLoadFailed find no callback to notify, and the empty
        // queue leaves scheduleNext nothing to play.
        callback = null;
        super.onDetachedFromWindow();
        queue.clear();
        releaseResources();
    }

    private void cancelAutoClear() {
        // Returns without action when no timer was started or it has already fired or been
        // disposed.
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        disposable.dispose();
    }

    private void scheduleAutoClear() {
        // Cancels the previous animation's timer first so that it cannot release the new
        // animation.
        cancelAutoClear();

        if (current == null) {
            return;
        }

        //循环次数为0 且 设置了播放总时长，到时后停止播放
        if (current.getLoops() == 0 && current.getDelayMillis() > 0) {
            // Example: loops 0 with delayMillis 5000 stops the endless loop 5000 ms after playback
            // begins; the timer is composed with RxHelper.bindContext(context).
            Single.timer(current.getDelayMillis(), TimeUnit.MILLISECONDS)
                    .compose(RxHelper.bindContext(context))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(Object o) {
                            // Single.timer emits 0L, and onTimeout ignores the value.
                            onTimeout((Long) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            //ignore
                        }

                        public void onTimeout(Long time) {
                            // Stops and clears the animation; playing and current keep their
                            // values.
                            releaseResources();
                            cancelAutoClear();
                        }
                    });
        }
    }

    /**
     * Uses this view's current width and height, which are 0 before the first layout.
     */
    private void applyContentMode(double videoWidth, double videoHeight, SVGAImageView imageView, SvgaInfo.SvgaContentMode contentMode) {
        double width = getWidth();
        double height = getHeight();
        switch (contentMode) {
            case AspectFill:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setX(0);
                imageView.setY(0);
                imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case AspectFit:
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setX(0);
                imageView.setY(0);
                imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case MatchWidth:
                //根据宽度等比例缩放，高度居中
                double tempHeight = height;
                // Example: a 1080x1920 view and a 750x750 video give height 750*1080/750 = 1080
                // and y = (1920-1080)/2 = 420, centring the content; a video scaled taller than
                // the view gets a negative y.
                height = videoHeight * width / videoWidth;
                double heightScrollY = (tempHeight - height) / 2;
                imageView.setX(0);
                imageView.setY(Double.valueOf(heightScrollY).floatValue());
                imageView.setLayoutParams(new LayoutParams(Double.valueOf(width).intValue(), Double.valueOf(height)
                        .intValue()));
                break;
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void scheduleNext() {
        // Posting defers playNextFromQueue to the UI thread, so it never runs inside the enqueue
        // or finish call that requested it.
        post(() -> playNextFromQueue());
    }

    private void playNextFromQueue() {
        // Repeats the interval guard from playIfIdle, because playback may have started between
        // posting and running.
        if (playing && System.currentTimeMillis() - lastStartTime < intervalMillis) {
            //正在播放，且还没到时间，不做处理
            return;
        }
        if (hasQueued()) {
            SvgaInfo info = queue.get(0);
            // remove(Object) deletes the first equal element, which here is the head just read.
            queue.remove(info);
            startPlay(info);
        }
    }

    private boolean hasQueued() {
        return queue != null && !queue.isEmpty();
    }

    private void onPlayFinished() {
        // The callback still receives current, which is set to null only afterwards.
        playing = false;
        lastStartTime = System.currentTimeMillis();
        //回调
        if (callback != null) {
            callback.onFinished(SvgaView.this, current);
        }
        current = null;
        scheduleNext();
    }

    private void notifyStart() {
        playCount = 0;
        if (callback != null) {
            callback.onStart(SvgaView.this, current);
        }
    }

    private void onLoadFailed() {
        // Mirrors onPlayFinished: the failed info is reported, then current is cleared and the
        // next entry is scheduled.
        playing = false;
        lastStartTime = System.currentTimeMillis();
        //回调
        if (callback != null) {
            callback.onFailed(SvgaView.this, current);
        }
        current = null;
        scheduleNext();
    }

    private void onPlayRepeat() {
        // Each repeat restarts the interval, so an endless animation with a 1500 ms cycle is never
        // replaced by playIfIdle, because 2000 ms never pass between repeats.
        lastStartTime = System.currentTimeMillis();
        playCount++;
        if (callback != null) {
            callback.onRepeat(SvgaView.this, current);
        }
    }

    /**
     * Enables clicking only for a non-null listener; the installed handler forwards to it through
     * dispatchClick and passes this view.
     */
    public void setSvgaOnClickListener(OnSvgaClickListener listener) {
        if (listener != null) {
            setEnabled(true);
            setClickable(true);
        } else {
            setEnabled(false);
            setClickable(false);
        }
        setOnClickListener(v -> dispatchClick(listener, v));
    }

    private void dispatchClick(OnSvgaClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public interface OnSvgaClickListener {
        void onClick(SvgaView loader);
    }
}
