/*
 * Runs a user matching screen. init creates a GameMatchViewModel, registers onMatchFound as its
 * player callback, starts pulse animations and loads the idle SVGA into svgaMatch. A tap on
 * tv_match toggles matching through the view model. It then reads matchState: 2 loads the matching
 * animation and starts a one-second wait timer, and 1 reloads the idle one. When a player arrives,
 * navigateToChat stops the timer, shrinks the SVGA view, plays reveal animations and opens a P2P
 * chat 2700 ms later. Every infinite pulse animator is kept so onDestroy can cancel them after
 * releasing the model.
 */
package com.dratavan.erban.home.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.GameMatchBaseBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.home.dialog.FiltrateDialog;
import com.dratavan.erban.home.game.GameMatchViewModel;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.patriarch.guard.PatriarchConfirmDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用户匹配界面
 */
@ContentLayout(layoutId = R.layout.activity_user_match)
public class UserMatchActivity extends BaseBindingActivity<GameMatchBaseBinding> {

    /**
     * Holds the current wait timer. It is disposed before a new one starts, on timeout and when a
     * match is found, so at most one timer ticks at a time.
     */
    private Disposable matchDisposable;
    private GameMatchViewModel matchModel;
    private SVGAParser svgaLoader;
    /**
     * Built once from onMatchError and passed to every toggleMatch call, both from the button and
     * from the timeout.
     */
    private Consumer<Throwable> errorConsumer = this::onMatchError;
    /**
     * Holds every animator from startPulseAnimation. They repeat infinitely, so nothing but
     * onDestroy's cancel loop stops them.
     */
    private final List<Animator> pulseAnimators = new ArrayList<>();

    @Override
    protected void init() {
        matchModel = new GameMatchViewModel();
        mBinding.setViewModel(matchModel);
        // The view model calls this back with the matched player, which leads to navigateToChat.
        matchModel.setPlayerConsumer(this::onMatchFound);
        startPulseAnimation(mBinding.pulseView);
        // The posted callback hides delayedPulseView right after init. The 1200 ms callback below
        // starts its pulse, which is half of the 2400 ms cycle, so the two pulses run out of
        // phase.
        mBinding.delayedPulseView.post(() -> {
            hideMatchView();
        });
        mBinding.delayedPulseView.postDelayed(() -> {
            showMatchAnimation();
        }, 1200);
        svgaLoader = new SVGAParser(this);
        // Shows the idle animation until the first tap on tv_match.
        loadSvga("https://img.media.example/start_match.svga");
    }

    private void onMatchFound(GameMatchInfo.DataBean.PlayerBean bean) throws Exception {
        navigateToChat(bean.getUid());
    }

    private void hideMatchView() {
        mBinding.delayedPulseView.setVisibility(View.GONE);
    }

    private void showMatchAnimation() {
        // The view is made visible only in state 1. In any other state it stays gone, but its
        // pulse animators still start and are still recorded.
        if (matchModel.matchState.get() == 1) {
            mBinding.delayedPulseView.setVisibility(View.VISIBLE);
        }
        startPulseAnimation(mBinding.delayedPulseView);
    }

    @Override
    protected void onDestroy() {
        matchModel.release();
        for (Animator animator : pulseAnimators) {
            animator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_filtrate:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.game_player_choice, "筛选条件");
                FiltrateDialog dialog = new FiltrateDialog(this, matchModel);
                dialog.show();
                break;
            case R.id.tv_match:
                // toggleMatch runs first so that the matchState reads below see the new state. The
                // old timer is disposed whichever way the toggle went.
                matchModel.toggleMatch(errorConsumer);
                if (matchDisposable != null) {
                    matchDisposable.dispose();
                }
                if (matchModel.matchState.get() == 2) {
                    loadSvga("https://img.media.example/matching.svga");
                } else if (matchModel.matchState.get() == 1) {
                    loadSvga("https://img.media.example/start_match.svga");
                }
                // The timer restarts from tick 0 on every tap that starts a match. bindToLifecycle
                // ends it together with the activity.
                if (matchModel.matchState.get() == 2) {
                    // interval emits 0, 1, 2, … one per second, off the main thread. observeOn
                    // moves each tick to the main thread so onMatchTick can touch views.
                    matchDisposable = Observable.interval(1, TimeUnit.SECONDS)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onMatchTick);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first tick (0) arrives after one second, so the label shows tick + 1: tick 0 gives "等待时长
     * 1 秒". At tick 20 the timer is disposed, matching is toggled off through the view model and
     * the idle animation is reloaded. The label still updates to 21 for that tick, because setText
     * runs after the check.
     */
    private void onMatchTick(Long tick) throws Exception {
        if (tick == 20) {
            if (matchDisposable != null) {
                matchDisposable.dispose();
            }
            toast("匹配超时，请尝试重新匹配");
            matchModel.toggleMatch(errorConsumer);
            loadSvga("https://img.media.example/start_match.svga");
        }
        mBinding.tvMatchTip.setText("等待时长 " + (tick + 1) + " 秒");
    }

    /**
     * The timer is disposed first so a timeout can't toggle matching off while the reveal
     * animation plays.
     */
    private void navigateToChat(long uid) {
        if (matchDisposable != null) {
            matchDisposable.dispose();
        }
        // svgaMatch shrinks to zero over 500 ms. The reveal and the delayed chat start only from
        // onAnimationEnd.
        mBinding.svgaMatch.animate()
                .scaleX(0)
                .scaleY(0)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {

                    // Opens the chat with the uid as a string, then finishes so the match screen
                    // leaves the back stack.
                    private void openChat(long uid) {
                        NimP2PMessageActivity.startByMatch(UserMatchActivity.this, uid + "");
                        finish();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBinding.tvMatchTip.setText("请开始你的表演");
                        mBinding.firstRevealView.animate().alpha(1).setDuration(400).start();
                        mBinding.secondRevealView.animate().alpha(1).setDuration(400).start();
                        // The two side views slide 60 dp apart, converted to pixels for
                        // translationX.
                        mBinding.leftSlideView.animate().translationX(-DensityUtil.dip2px(UserMatchActivity.this, 60)).setDuration(400).start();
                        mBinding.rightSlideView.animate().translationX(DensityUtil.dip2px(UserMatchActivity.this, 60)).setDuration(400).start();
                        // The chat opens 2700 ms after the shrink ends, about 3.2 s after the
                        // match. The uid is the one captured from navigateToChat.
                        mBinding.rightSlideView.postDelayed(() -> openChat(uid), 2700);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Parsing is asynchronous. On success the drawable replaces the current one, the view becomes
     * visible and the animation starts. On error the view is hidden. An empty URL returns at once,
     * and a malformed one only prints a stack trace, so the previous animation stays.
     */
    private void loadSvga(String svgaUrl) {
        if (TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        try {
            svgaLoader.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaMatch.setVisibility(View.VISIBLE);
                    mBinding.svgaMatch.setImageDrawable(drawable);
                    mBinding.svgaMatch.startAnimation();
                }

                @Override
                public void onError() {
                    mBinding.svgaMatch.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three infinite 2400 ms animators run together: scaleY from 1 to 1.4, scaleX from 1 to 1.15
     * and alpha from 0.5 to 0. The view therefore grows while fading out, like a ripple. Each call
     * adds three animators to pulseAnimators.
     */
    private void startPulseAnimation(View target) {
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.4f);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorY.setDuration(2400).start();

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.15f);
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorX.setDuration(2400).start();

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(target, "alpha", 0.5f, 0f);
        objectAnimatorAlpha.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorAlpha.setDuration(2400).start();
        pulseAnimators.addAll(Arrays.asList(objectAnimatorY, objectAnimatorX, objectAnimatorAlpha));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * A PmRoomLimitException shows its message in a PatriarchConfirmDialog. Any other error is
     * shown as a toast of its message.
     */
    private void onMatchError(Throwable throwable) throws Exception {
        if (throwable instanceof PmRoomLimitException) {
            new PatriarchConfirmDialog().show(context, throwable.getMessage(), false, null);
        } else {
            toast(throwable.getMessage());
        }
    }
}
