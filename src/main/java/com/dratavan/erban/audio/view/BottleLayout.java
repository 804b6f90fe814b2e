/*
 * Implements one draggable voice-match card. It shows a VoiceMatchInfo's avatar, nickname, gender,
 * constellation and location, plays the entry's voice through the shared PlaybackController player
 * with a progress button, and turns horizontal drags into left or right decisions. The card's
 * position lives in its FrameLayout margins: touches move them, and ValueAnimators either snap the
 * card back to rest or slide it off screen. Decisions reach the parent through OnNextPageListener,
 * and the animating flag blocks touches and programmatic swipes while a slide-out finishes.
 */
package com.dratavan.erban.audio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.BottleSvgaCache;
import com.dratavan.erban.audio.playback.PlaybackController;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class BottleLayout extends FrameLayout {

    CircleImageView civAvatarBg;
    CircleImageView civAvatar;
    ImageView ivGender;
    TextView tvNick;
    TextView tvLikeValue;
    SuperTextView stvConstellation;
    SuperTextView stvLocation;
    ImageView ivReport;
    SVGAImageView svgaVoiceBubble;
    SVGAImageView svgaVoiceBottle;
    PlayLoadingImageView plivPlay;
    
    /**
     * False for the lower card, which then ignores drags, sits at scale 0 and never starts
     * playback.
     */
    private boolean canDrag;//是否可拖
    int screenWidth;//屏幕宽度
    int width;//item的宽度
    int height;//item的高度
    int swipeThresholdX;
    int swipeThresholdY;
    /**
     * Rest position: initLeft centres the card horizontally and initTop is 0, the same for every
     * card, which the container's scale calculation depends on.
     */
    int initTop;
    int initLeft;
    int currentLeft;
    int currentTop;
    private int lastRawX = 0;
    private int lastRawY = 0;
    /**
     * Horizontal distance in pixels within which a release counts as no decision and the card
     * springs back.
     */
    int clickSlop;
    /**
     * Set from the start of slideOut until 200 ms after its animation ends; it blocks touch
     * handling and makes canSwipe return false.
     */
    private boolean animating;//是否处于动画中

    private OnNextPageListener nextPageListener;
    private VoiceMatchInfo voiceMatchInfo;
    private Context context;
    /**
     * Time of the last accepted play tap, also reset on each bind, for the 400 ms debounce.
     */
    private long lastClickTime = 0L;
    /**
     * Duration reported by the player when playback starts, used as the progress maximum.
     */
    private long maxProgress;
    /**
     * True for the 150 ms after playback completes, during which play taps are ignored.
     */
    private boolean playbackComplete = false;

    /**
     * Inflates the card's layout and binds its views with ButterKnife before any field uses them;
     * applyLayoutParams then places the card at rest with a scale chosen by canDrag.
     */
    public BottleLayout(Context context, boolean canDrag) {
        super(context);
        this.context = context;
        this.canDrag = canDrag;
        inflate(context, R.layout.layout_item_voice_bottle, this);
        ButterKnife.bind(this);

        width = UIUtil.dip2px(context, 295.0);
        height = UIUtil.dip2px(context, 441.0);

        swipeThresholdX = width / 3;
        swipeThresholdY = height / 3;

        screenWidth = UIUtil.getScreenWidth(context);

        initTop = 0;
        clickSlop = UIUtil.dip2px(context, 80.0);

        // For example, a 1080 px screen and an 885 px card give initLeft (1080 - 885) / 2 = 97 px.
        initLeft = (screenWidth - width) / 2;
        currentLeft = initLeft;
        currentTop = initTop;

        applyLayoutParams();
    }

    public int getInitLeft() {
        return initLeft;
    }

    public int getInitTop() {
        return initTop;
    }

    /**
     * Without SVGA support, both views show a static drawable and startSvga does nothing.
     * Otherwise the top card gets the bottle and bubble animations, the lower card gets their
     * fallback versions, and a cached drawable that is null leaves its view unchanged.
     */
    public void setSvga(boolean isTop) {
        if (!BottleSvgaCache.getInstance().isSupported()) {
            svgaVoiceBottle.setImageResource(R.drawable.bg_voice_match_android_6);
            return;
        }
        if (isTop) {
            if (BottleSvgaCache.getInstance().getBottleSvga() != null) {
                svgaVoiceBottle.setLoops(0);
                svgaVoiceBottle.setImageDrawable(BottleSvgaCache.getInstance().getBottleSvga());
            }
            if (BottleSvgaCache.getInstance().getBubbleSvga() != null) {
                svgaVoiceBubble.setLoops(0);
                svgaVoiceBubble.setImageDrawable(BottleSvgaCache.getInstance().getBubbleSvga());
            }
        } else {
            if (BottleSvgaCache.getInstance().getBottleFallbackSvga() != null) {
                svgaVoiceBottle.setLoops(0);
                svgaVoiceBottle.setImageDrawable(BottleSvgaCache.getInstance().getBottleFallbackSvga());
            }
            if (BottleSvgaCache.getInstance().getBubbleFallbackSvga() != null) {
                svgaVoiceBubble.setLoops(0);
                svgaVoiceBubble.setImageDrawable(BottleSvgaCache.getInstance().getBubbleFallbackSvga());
            }
        }
    }

    /**
     * Starts only animations that are not already running, so a second call does not restart them.
     */
    public void startSvga() {
        if (!BottleSvgaCache.getInstance().isSupported()) {
            return;
        }
        if (!svgaVoiceBottle.isAnimating()) {
            svgaVoiceBottle.startAnimation();
        }
        if (!svgaVoiceBubble.isAnimating()) {
            svgaVoiceBubble.startAnimation();
        }
    }

    public void stopSvga() {
        svgaVoiceBottle.stopAnimation();
        svgaVoiceBubble.stopAnimation();
    }

    /**
     * Also calls applyLayoutParams, so turning a card into the top or lower card snaps it back to
     * its rest margins.
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        applyLayoutParams();
    }

    /**
     * Fresh layout params replace any margins left by a drag or slide-out. Scale 0 hides the lower
     * card until the container's ScaleListener enlarges it.
     */
    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = initLeft;
        lp.topMargin = initTop;
        setLayoutParams(lp);

        if (!canDrag) {
            setScaleX(0);
            setScaleY(0);
        } else {
            setScaleX(1);
            setScaleY(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The lower card, or a card that is still animating, falls back to default handling, so no
        // drag can start during a slide-out.
        if (!canDrag || animating) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so they stay consistent while the view
                // itself moves under the finger.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (event.getRawX() - lastRawX);
                int offsetY = (int) (event.getRawY() - lastRawY);
                // Each move adds the finger's change since the last event to the current frame
                // position and writes the result back as margins. The top margin changes too, and
                // that feeds the container's scale calculation.
                currentLeft = getLeft() + offsetX;
                currentTop = getTop() + offsetY;

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.leftMargin = currentLeft;
                lp.topMargin = currentTop;
                setLayoutParams(lp);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only horizontal displacement decides the outcome. With initLeft 97 and clickSlop
                // 240 px, a release at left 300 springs back, while a release at left 400 counts
                // as a right decision.
                if (Math.abs(getLeft() - initLeft) <= clickSlop) { // 只是点击的情况
                    animateBack();
                    break;
                }

                boolean isRight = getLeft() > initLeft ? true : false;

                // Per-user preference that defaults to true. When it is set, onReleased applies
                // the left-swipe rules; when it is cleared, every decision slides the card out
                // directly.
                Boolean needLimit = (Boolean) SharedPreferenceUtils.get("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                if (needLimit) {
                    onReleased(isRight);
                }else {
                    slideOut(isRight);
                }
                break;
            default:
                break;
        }

        // Consuming the down event is what makes the framework deliver the following move and up
        // events to this view.
        return true;
    }

    /**
     * 右滑时跳回去并发回调；左滑前两次直接丢弃，之后不丢弃，而是跳回去，同时发回调
     */
    public void onReleased(boolean isRight) {
        if (isRight) {//右滑动
            animateBack();
            notifySwipe(true);
        } else {
            // The per-user counter grows only on left decisions and is written after the slide-out
            // has started; right decisions never read it.
            int value = (int) SharedPreferenceUtils.get("voice_limit_count_of_" + AuthModel.get().getCurrentUid(), 0);
            if (value >= 2) {
                animateBack();
                notifySwipe(false);
            } else {
                slideOut(false);
                SharedPreferenceUtils.put("voice_limit_count_of_" + AuthModel.get().getCurrentUid(), value + 1);
            }
        }
    }

    /**
     * Returns false from the start of slideOut until 200 ms after its animation ends; animateBack
     * does not affect it.
     */
    public boolean canSwipe() {
        return !animating;
    }

    private void notifySwipe(boolean isRight) {
        if (nextPageListener != null) {
            nextPageListener.onSwipeStart(isRight);
        }
    }

    /**
     * Stops the shared player before leaving, then animates only the left margin to a fully
     * off-screen position: screenWidth on the right, -width on the left.
     */
    public void slideOut(final boolean isRight) {
        PlaybackController.getInstance().getPlayer().stop();
        animating = true;
        int finalX = 0;
        if (isRight) {
            finalX = screenWidth;
        } else {
            finalX = -width;
        }
        // Half a millisecond per pixel, clamped to 100..300 ms. From left 97 to 1080 is 983 px,
        // giving 491 ms, which is cut to 300. From 900 to 1080 is 180 px, giving 90 ms, which is
        // raised to 100.
        int duration = Math.abs(getLeft() - finalX) / 2;
        if (duration < 100) {
            duration = 100;
        } else if (duration > 300) {
            duration = 300;
        }
        ValueAnimator animator = ValueAnimator.ofInt(getLeft(), finalX);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> applyLeftMarginAnim(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onSwipeEnd runs while animating is still true, so the container reorders and
                // rebinds the cards before this card accepts touches again.
                if (nextPageListener != null) {
                    nextPageListener.onSwipeEnd(isRight);
                }
                // The flag is cleared only after a further 200 ms on the main thread, which keeps
                // swipes blocked briefly after the reorder.
                Single.timer(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .compose(RxHelper.bindContext(context))
                        .subscribe(new DontWarnObserver<Long>() {
                            @Override
                            public void accept(Long aLong, String s) {
                                super.accept(aLong, s);
                                animating = false;
                            }
                        });
            }
        });
        animator.start();
    }

    /**
     * Changes the existing params instead of creating new ones, so the top margin left by the drag
     * is kept while the card slides.
     */
    private void applyLeftMarginAnim(ValueAnimator animation) {
        int value = (int) (animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.leftMargin = value;
        setLayoutParams(lp);
    }

    public void setOnNextPageListener(OnNextPageListener listener) {
        nextPageListener = listener;
    }

    /**
     * The horizontal and vertical animators run in parallel for the same 150 ms. animating is not
     * set, so the card can be dragged again during the snap-back.
     */
    private void animateBack() {
        ValueAnimator animator = ValueAnimator.ofInt(getLeft(), initLeft);
        animator.setDuration(150);
        animator.addUpdateListener(animation -> applyLeftMarginReset(animation));
        animator.start();

        ValueAnimator backYAnim = ValueAnimator.ofInt(getTop(), initTop);
        backYAnim.setDuration(150);
        backYAnim.addUpdateListener(animation -> applyTopMargin(animation));
        backYAnim.start();
    }

    private void applyLeftMarginReset(ValueAnimator animation) {
        int val = (int) (animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.leftMargin = val;
        setLayoutParams(lp);
    }

    private void applyTopMargin(ValueAnimator animation) {
        int val = (int) (animation.getAnimatedValue());
        FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.topMargin = val;
        setLayoutParams(lp);
    }

    /**
     * A null entry is stored but leaves the shown views as they were, and startPlay then does
     * nothing for this card.
     */
    public void setData(VoiceMatchInfo data) {
        voiceMatchInfo = data;
        if (data == null) {
            return;
        }

        ImageLoader.loadAvatarDefault(data.getAvatar(), civAvatar);
        ImageLoader.loadRoundCorner(context, ImageLoader.thumbnailUrl(data.getAvatar()), civAvatarBg, 20, 2);

        String nick = data.getNick() == null ? "" : data.getNick();
        // Nicknames of six or more characters keep their first five plus an ellipsis, so "abcdefg"
        // becomes "abcde…"; locations of five or more characters keep their first four.
        if (nick.length() >= 6) {
            nick = nick.substring(0, 5) + "…";
        }

        tvNick.setText(nick);
        // Gender 1 picks the male icon; any other value picks the female one.
        ivGender.setImageResource(data.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        stvConstellation.setText(TimeFormatUtils.getConstellation(data.getBirth()));

        String location = data.getLocation();
        if (!TextUtils.isEmpty(location)) {
            stvLocation.setVisibility(VISIBLE);
            if (location.length() >= 5) {
                location = location.substring(0, 4) + "…";
            }
            stvLocation.setText(location);
        } else {
            stvLocation.setVisibility(GONE);
        }

        // Resetting the tap time here means a play tap within 400 ms of binding is ignored.
        lastClickTime = System.currentTimeMillis();
        // Listeners are set again on every bind, so the report action captures the current entry.
        plivPlay.setOnClickListener(view -> onPlayClick(view));
        ivReport.setOnClickListener(view -> onReportClick(data,view));
    }

    private void onPlayClick(View view) {
        long clickTime = System.currentTimeMillis();
        // Taps within 400 ms of the previous accepted tap, or during the window after completion,
        // are dropped.
        if (clickTime - lastClickTime < 400) return;
        if (playbackComplete) return;
        lastClickTime = clickTime;
        // The player's state is checked in this order: a preparing player is stopped and the
        // button reset, a playing one is paused, a paused one is resumed, and any other state
        // starts fresh playback of this card's entry.
        if (PlaybackController.getInstance().getPlayer().isPreparing()) {
            PlaybackController.getInstance().getPlayer().stop();
            resetPlayProgress();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND, "声音瓶子-暂停播放按钮-暂停");
        } else if (PlaybackController.getInstance().getPlayer().isPlaying()) {
            PlaybackController.getInstance().getPlayer().pause();
            plivPlay.setImageResource(R.drawable.icon_voice_to_start);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND, "声音瓶子-暂停播放按钮-暂停");
        } else if (PlaybackController.getInstance().getPlayer().isPaused()) {
            PlaybackController.getInstance().getPlayer().resume();
            plivPlay.setImageResource(R.drawable.icon_voice_to_stop);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND, "声音瓶子-暂停播放按钮-继续播放");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_SUSPEND, "声音瓶子-暂停播放按钮-播放");
            startPlay();
        }
    }

    private void onReportClick(VoiceMatchInfo data, View view) {
        ActivityNavigator.openUserReport(context, data.getUid(), "voice");
    }



    /**
     * Only the top card plays. Before playback, the raw like count is stored in the like label's
     * tag, which incrementLikeCount reads later, and the formatted count is shown.
     */
    public void startPlay() {
        if(!canDrag)
            return;
        if (voiceMatchInfo == null) return;
        tvLikeValue.setTag(voiceMatchInfo.getLikeCount());
        tvLikeValue.setText(formatLikeCount(voiceMatchInfo.getLikeCount()));
        plivPlay.setImageResource(R.drawable.icon_voice_to_stop);
        PlaybackController.getInstance().getPlayer().play(voiceMatchInfo.getVoiceUrl(), true, new PlayerCallback() {

            @Override
            public void onError(String error) {
                resetPlayProgress();
                ToastUtils.show(error);
            }

            @Override
            public void onStart() {
                // The total duration is read once playback starts and reused as the maximum for
                // every progress update.
                maxProgress = PlaybackController.getInstance().getPlayer().getDuration();
                plivPlay.setMaxProgress(maxProgress);
            }

            @Override
            public void onProgress(long currentPosition) {
                plivPlay.setProgress(currentPosition, maxProgress);
            }

            @Override
            public void onComplete() {
                // Progress is pinned to full; after 150 ms the acceptThrowable override resets the
                // button and allows taps again.
                plivPlay.setProgress(maxProgress, maxProgress);
                playbackComplete = true;
                Single.timer(150L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .compose(RxHelper.bindContext(context))
                        .subscribe(new DontWarnObserver<Long>() {
                            @Override
                            public void acceptThrowable(Long aLong, Throwable throwable) {
                                super.acceptThrowable(aLong, throwable);
                                BottleLayout.this.resetPlayProgress();
                                playbackComplete = false;
                            }
                        });
            }
        });
    }

    public void refreshLikeCount() {
        // Posted to the like label's queue, so the update runs on the main thread after any
        // pending work on that view.
        tvLikeValue.post(() -> incrementLikeCount());
    }

    /**
     * Shows the stored count plus one as a plain number, without the 万 formatting, so a tag of
     * 12345 shows "12346". Nothing happens if startPlay has not stored a count.
     */
    private void incrementLikeCount() {
        if (tvLikeValue.getTag() instanceof Integer) {
            int value = (int) tvLikeValue.getTag();
            tvLikeValue.setText(String.valueOf(value + 1));
        }
    }

    public void resetPlayProgress() {
        // Puts the button back to its start icon with progress 0 of 1000.
        plivPlay.setImageResource(R.drawable.icon_voice_to_start);
        plivPlay.setProgress(0, 1000);
    }

    public void setPlayIcon(boolean paused) {
        plivPlay.setImageResource(paused ? R.drawable.icon_voice_to_start : R.drawable.icon_voice_to_stop);
    }

    /**
     * Negative counts show "0" and counts below 10000 show as they are. Larger counts are divided
     * by 10000 and rounded half-up to two decimals: 12345 gives 1.2345, then "1.23万". 99990000
     * gives "9999.00万", while 99995000 rounds to 9999.50 and returns "9999万+".
     */
    private String formatLikeCount(int count) {
        if (count < 0) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        double d = count;
        //wanDouble 单位为“万”，为浮点数，保留两位小数
        BigDecimal bigDecimal = new BigDecimal(d / 10000);
        double wanDouble = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // 当wanDouble 大于9999.00时候，返回 9999万+
        if (wanDouble > 9999) {
            return "9999万+";
        }
        return df.format(wanDouble) + "万";
    }


    /**
     * onSwipeStart reports a decision while the card springs back into place; onSwipeEnd reports
     * one after the card has slid off screen.
     */
    public interface OnNextPageListener {

        void onSwipeStart(boolean isRight);

        void onSwipeEnd(boolean isRight);
    }

}
