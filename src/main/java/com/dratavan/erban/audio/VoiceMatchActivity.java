/*
 * Runs a voice-matching screen. It resets the shared playback singletons, restores a per-user
 * gender filter, preloads bottle animation assets and then fetches a batch of voice entries into a
 * BottleContainer; after the first completed load it also queries the user's history voice. A
 * per-user "must limit" preference decides whether like/dislike presses go through the container
 * or play feedback and dismiss the top bottle here. That preference is written by the history
 * query, by the history sync and by recording results in onActivityResult, and it is read in
 * onLikeOrDislike. loadingInProgress stops loads from overlapping and blocks the filter and
 * entrance buttons while set. onResume and onPause hand audio between the bottle playback
 * controller and the music PlayerModel.
 */
package com.dratavan.erban.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.ActionCallback;
import com.dratavan.erban.audio.playback.BottleSvgaCache;
import com.dratavan.erban.audio.playback.PlaybackController;
import com.dratavan.erban.audio.playback.BounceAnimator;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.audio.view.BottleContainer;
import com.dratavan.erban.audio.view.VoiceMatchCallback;
import com.dratavan.erban.audio.widget.GenderFilterDialog;
import com.dratavan.erban.audio.widget.VoiceLine;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 声音瓶子 — 语音匹配主界面
 */
public class VoiceMatchActivity extends BaseActivity implements View.OnClickListener {

    // Request codes
    public static final int REQUEST_CODE_RECORDING_VOICE_WITH_HAS_LIMIT = 1;
    /**
     * Code 1 comes from the record prompt, code 2 from the re-record button of the history dialog
     * (its result re-queries history), and code 3 from the my-voice entrance (its result restarts
     * the entrance animation).
     */
    public static final int REQUEST_CODE_RECORDING_VOICE_WITH_SYNC_HISTORY_VOICE = 2;
    public static final int REQUEST_CODE_RECORDING_VOICE_WITH_MY_VOICE = 3;

    // SharedPreferences keys
    public static final String KEY_VOICE_MUST_LIMIT = "voice_must_limit_";
    public static final String KEY_VOICE_LIMIT_COUNT = "voice_limit_count_of_";

    @BindView(R.id.bottle_container) BottleContainer bottleContainer;

    @BindView(R.id.fl_status_parent) FrameLayout flStatusParent;
    @BindView(R.id.group_voice_layout) Group groupVoiceLayout;
    @BindView(R.id.layout_my_voice_entrance) FrameLayout layoutMyVoiceEntrance;
    @BindView(R.id.tv_my_voice_entrance) TextView tvMyVoiceEntrance;
    @BindView(R.id.title_bar) TitleBar titleBar;

    // Controls row
    @BindView(R.id.svga_group_voice_like) SVGAImageView svgaGroupVoiceLike;
    @BindView(R.id.iv_group_dont_like) ImageView ivDontLike;
    @BindView(R.id.iv_like) ImageView ivLike;

    // Runtime state
    private final BounceAnimator likeAnimator = new BounceAnimator();
    private GenderFilterDialog genderDialog;
    /**
     * Set to true when loadVoiceMatches starts and cleared only in its subscriber callback. While
     * it is true, further loads, the gender filter action and the my-voice entrance are ignored.
     */
    private boolean loadingInProgress;
    /**
     * Makes loadHistoryVoice run once, after the first load completes, whatever that load's
     * outcome.
     */
    private boolean firstLoad;
    /**
     * Values 1 and 2 map to the 男生 and 女生 labels and any other value to 不限. It is persisted under
     * a key suffixed with the current uid.
     */
    private int genderFilter;
    /**
     * playIcon and voiceLine point into the most recently inflated sync-history dialog and are
     * replaced each time that dialog is shown.
     */
    private ImageView playIcon;
    private VoiceLine voiceLine;
    /**
     * Belongs to the loading status view. It is stopped before each replacement and again in
     * onDestroy so an old view does not keep animating.
     */
    private VoiceLine loadingVoiceLine;
    /**
     * Both animations are built lazily on their first run and then reused, so the slide distance
     * uses the width measured that first time.
     */
    private AlphaAnimation alphaAnimation;
    private TranslateAnimation translateAnimation;

    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceMatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_match);
        ButterKnife.bind(this);
        // PlaybackController is initialised, the AudioPlayer singleton is torn down, and cache
        // cleanup is paused; onDestroy calls scheduleCleanup, which pairs with this pause.
        PlaybackController.getInstance().init();
        AudioPlayer.getInstance().onDestroy();
        BottleSvgaCache.getInstance().pauseCleanup();
        initTitleBar("声音瓶子", true);
        bindClickListeners();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Without cached user info the activity finishes before loading or wiring the container.
        // The return keeps userInfo from being dereferenced below.
        if (userInfo == null) {
            hideStatus();
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }

        // Defaults the filter to the opposite gender: user gender 1 gives filter 2, and any other
        // value gives 1. A stored preference overrides this default.
        int defaultGender = userInfo.getGender() == 1 ? 2 : 1;
        genderFilter = (int) SharedPreferenceUtils.get(
                "voice_match_filter_gender_" + AuthModel.get().getCurrentUid(),
                defaultGender);
        // firstLoad is set before the load starts so that the load callback triggers the history
        // query.
        firstLoad = true;
        loadVoiceMatches(genderFilter);

        resetEntranceAnimation();
        layoutMyVoiceEntrance.setOnClickListener(this);

        // onMatchStateChanged opens the record prompt with its flag as the like/dislike wording.
        // onVoiceMatched hides the controls when the last bottle is used, sends the like with a
        // reload only in that case, and plays feedback without swipe because the container has
        // already moved the bottle.
        bottleContainer.setOpListener(new VoiceMatchCallback() {
            @Override
            public void onMatchStateChanged(boolean finished) {
                showRecordPrompt(finished);
            }

            @Override
            public void onVoiceMatched(VoiceMatchInfo info, boolean liked, boolean isLast) {
                if (isLast) {
                    groupVoiceLayout.setVisibility(View.INVISIBLE);
                }
                likeOrUnlikeUser(info, liked, isLast);
                playLikeFeedback(liked, false);
            }
        });
    }

    private void bindClickListeners() {
        ivDontLike.setOnClickListener(this);
        svgaGroupVoiceLike.setOnClickListener(this);
    }

    // ========== Entrance animation ==========

    private void resetEntranceAnimation() {
        // Cancels and clears any running animation on both views so a restart (for example after
        // returning from my-voice) begins again from the start state.
        if (layoutMyVoiceEntrance.getAnimation() != null) {
            layoutMyVoiceEntrance.getAnimation().cancel();
            layoutMyVoiceEntrance.clearAnimation();
        }
        if (tvMyVoiceEntrance.getAnimation() != null) {
            tvMyVoiceEntrance.getAnimation().cancel();
            tvMyVoiceEntrance.clearAnimation();
        }
        // Posted so the entrance layout has been measured before startEntranceAnimation reads its
        // width.
        layoutMyVoiceEntrance.post(() -> startEntranceAnimation());
    }

    private void startEntranceAnimation() {
        if (translateAnimation == null) {
            // Example: a width of 300 px gives a step of 100 and a slide of 180 px to the right.
            // The y arguments are both 1, so there is no vertical movement.
            int stepLength = layoutMyVoiceEntrance.getWidth() / 3;
            translateAnimation = new TranslateAnimation(0, stepLength * 1.8f, 1, 1);
            // Both animations wait 2000 ms, then run 600 ms together, so the entrance slides while
            // its text fades. fillAfter holds the shifted, transparent end state.
            translateAnimation.setStartOffset(2000);
            translateAnimation.setDuration(600);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setFillAfter(true);
        }
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setStartOffset(2000);
            alphaAnimation.setDuration(600);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.setFillAfter(true);
        }
        layoutMyVoiceEntrance.startAnimation(translateAnimation);
        tvMyVoiceEntrance.startAnimation(alphaAnimation);
    }

    // ========== Guide ==========

    private void scheduleGuide() {
        // The 500 ms delay lets the like button lay out before the guide targets it.
        svgaGroupVoiceLike.postDelayed(() -> showGuide(), 500L);
    }

    private void showGuide() {
        // The activity may have become invalid during the delay, so the guide is skipped in that
        // case.
        if (!ActivityUtil.isValidContext(context)) return;
        GuideManager guide = new GuideManager(context);
        guide.show(() -> buildGuideTargets(guide));
        // The guide key is disabled right after show is called, so this guide is shown once per
        // key.
        GuideManager.disableGuide("key_guide_voice_match");
    }

    private List buildGuideTargets(GuideManager guide) {
        return guide.createVoiceGuides(svgaGroupVoiceLike, layoutMyVoiceEntrance);
    }

    // ========== Sync history voice ==========

    private void loadHistoryVoice() {
        // Sets must-limit from the result. A history voice shows the sync dialog and sets it to
        // true until a sync succeeds. hasVoice with no history sets it to false. Every other case
        // (no voice, null data or an error) sets it to true.
        AudioModel.get().queryHistoryVoice(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<HistoryVoiceInfo>() {
                    @Override
                    public void accept(HistoryVoiceInfo data, String error) {
                        super.accept(data, error);
                        if (error == null) {
                            if (data != null) {
                                HistoryVoiceInfo.HistoryVoiceBean historyVoice = data.getHistoryVoice();
                                boolean hasVoice = data.isHasVoice();
                                if (historyVoice != null) {
                                    showSyncHistoryVoiceDialog(historyVoice);
                                    SharedPreferenceUtils.put(
                                            VoiceMatchActivity.KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(),
                                            true);
                                } else if (hasVoice) {
                                    SharedPreferenceUtils.put(
                                            VoiceMatchActivity.KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(),
                                            false);
                                } else {
                                    SharedPreferenceUtils.put(
                                            VoiceMatchActivity.KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(),
                                            true);
                                }
                            } else {
                                SharedPreferenceUtils.put(
                                        VoiceMatchActivity.KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(),
                                        true);
                            }
                        } else {
                            SharedPreferenceUtils.put(
                                    VoiceMatchActivity.KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(),
                                    true);
                        }
                    }
                });
    }

    private void showSyncHistoryVoiceDialog(HistoryVoiceInfo.HistoryVoiceBean bean) {
        // Pauses bottle playback so it does not overlap the history voice preview.
        PlaybackController.getInstance().pause(null);

        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_custom_voice_match_sync_history_voice, null);
        LinearLayout voiceBar = dialogView.findViewById(R.id.layout_voice_bar);
        playIcon = dialogView.findViewById(R.id.iv_voice_bar_play);
        // Stops the previous dialog's line animation before the field is pointed at the new
        // dialog's view.
        if (voiceLine != null) voiceLine.stopAnimation();
        voiceLine = dialogView.findViewById(R.id.layout_voice_line);
        TextView durationText = dialogView.findViewById(R.id.tv_voice_duration);
        // Example: a voice length of 15 is shown as "15s".
        durationText.setText(String.format(Locale.getDefault(), "%ds", bean.getVoiceLength()));

        voiceBar.setOnClickListener(v -> togglePlayHistoryVoice(bean, v));

        // Both buttons stop the preview first. OK syncs the history voice by id. Cancel opens the
        // recorder with request code 2 and that id, and its result re-runs loadHistoryVoice.
        getDialogManager().showViewDialog(dialogView, "确定使用", "重新录制", false,
                new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        stopVoicePlayback();
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_SOUND_MATCH_USE_OLD_POP,
                                "声音瓶子-询问使用弹窗-确定使用");
                        syncHistoryVoice(bean.getId());
                    }

                    @Override
                    public void onCancel() {
                        stopVoicePlayback();
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_SOUND_MATCH_USE_OLD_POP,
                                "声音瓶子-询问使用弹窗-重新录制");
                        ActivityNavigator.openRecordingVoice(
                                VoiceMatchActivity.this,
                                REQUEST_CODE_RECORDING_VOICE_WITH_SYNC_HISTORY_VOICE,
                                bean.getId());
                    }
                });
    }

    private void togglePlayHistoryVoice(HistoryVoiceInfo.HistoryVoiceBean bean, View v) {
        // Pauses the controller, then toggles AudioPlayer: a running player is released, and
        // otherwise the history URL starts playing.
        PlaybackController.getInstance().pause(state -> onVoicePlayStarted(state));
        if (AudioPlayer.getInstance().isPlaying()) {
            stopVoicePlayback();
        } else {
            playVoiceUrl(bean.getVoiceUrl());
        }
    }

    /**
     * For controller state 1 or 2 the top bottle is marked as playing; other states leave it
     * unchanged.
     */
    private void onVoicePlayStarted(int state) {
        if (state == 2 || state == 1) {
            bottleContainer.setTopPlaying(true);
        }
    }

    private void playVoiceUrl(String url) {
        // Error and completion reset the play UI, start sets it to playing, and progress is
        // ignored.
        AudioPlayer.getInstance().play(url, new PlayerCallback() {
            @Override
            public void onError(String msg) { updatePlayState(false); }
            @Override
            public void onStart() { updatePlayState(true); }
            @Override
            public void onComplete() { updatePlayState(false); }
            @Override
            public void onProgress(long current) {}
        });
    }

    private void stopVoicePlayback() {
        AudioPlayer.getInstance().release();
        updatePlayState(false);
    }

    /**
     * Each change stops the line first, so starting it always restarts from a stopped state. The
     * icon change is posted onto playIcon's message queue.
     */
    private void updatePlayState(boolean playing) {
        if (playIcon != null) {
            playIcon.post(() -> setPlayIconState(playing));
        }
        if (voiceLine != null) {
            voiceLine.stopAnimation();
            if (playing) {
                voiceLine.startAnimation();
            } else {
                voiceLine.stopAnimation();
            }
        }
    }

    private void setPlayIconState(boolean playing) {
        playIcon.setImageResource(playing
                ? R.drawable.ic_voice_bar_pause
                : R.drawable.ic_voice_bar_play);
    }

    private void syncHistoryVoice(long voiceId) {
        // The progress dialog is not cancelable and is dismissed on both outcomes. Only success
        // clears must-limit; an error shows the error text in a toast.
        getDialogManager().showProgressCancelable(context, "正在提交...", false);
        AudioModel.get().syncHistoryVoice(AuthModel.get().getCurrentUid(), voiceId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String data, String error) {
                        super.accept(data, error);
                        if (error == null) {
                            getDialogManager().dismissDialog();
                            SharedPreferenceUtils.put(
                                    VoiceMatchActivity.KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(),
                                    false);
                        } else {
                            getDialogManager().dismissDialog();
                            ToastUtils.showToast(error);
                        }
                    }
                });
        // Resume runs right after subscribing, not after the server answers, so bottle playback
        // resumes while the sync is still pending.
        PlaybackController.getInstance().resume(state -> onVoicePlayStopped(state));
    }

    private void onVoicePlayStopped(int state) {
        if (state == 2 || state == 1) {
            bottleContainer.setTopPlaying(false);
        }
    }

    // ========== Title bar ==========

    @Override
    public void initTitleBar(String title, boolean showBack) {
        super.initTitleBar(title, showBack);
        // Adds the gender filter action. It does nothing while a load is running. The dialog is
        // built once with the filter value at that time and then reused.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_voice_match_filter_gender) {
            @Override
            public void performAction(View view) {
                if (loadingInProgress) return;
                if (genderDialog == null) {
                    genderDialog = new GenderFilterDialog(context, genderFilter, this::setGenderFilter);
                }
                genderDialog.show();
            }

            // Example: filter 2 logs "声音瓶子-选择性别-女生", stores 2 for the current uid, releases the
            // controller's player and reloads with 2.
            private void setGenderFilter(int filter) {
                String genderName;
                if (filter == 1) genderName = "男生";
                else if (filter == 2) genderName = "女生";
                else genderName = "不限";
                StatisticManager.Instance().onEvent(
                        StatisticsProtocol.Event.EVENT_SOUND_MATCH_CHOICE_SEX,
                        "声音瓶子-选择性别-" + genderName);
                genderFilter = filter;
                SharedPreferenceUtils.put(
                        "voice_match_filter_gender_" + AuthModel.get().getCurrentUid(),
                        genderFilter);
                PlaybackController.getInstance().getPlayer().release();
                loadVoiceMatches(filter);
            }
        });
    }

    // ========== Data loading ==========

    private void loadVoiceMatches(int gender) {
        // A call made during a load is dropped, not queued. Controls are hidden and the loading
        // view is shown before the flag is set.
        if (loadingInProgress) return;
        groupVoiceLayout.setVisibility(View.INVISIBLE);
        showLoadingView();
        loadingInProgress = true;
        // The chain is: preload assets, then fetch matches for the gender, then wait 300 ms, then
        // switch to the main thread. The subscription is bound to DESTROY.
        BottleSvgaCache.getInstance().preload(context)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new io.reactivex.functions.Function<String, SingleSource<List<VoiceMatchInfo>>>() {
                    @Override
                    public SingleSource<List<VoiceMatchInfo>> apply(String s) throws Exception {
                        return fetchVoiceMatches(gender, s);
                    }
                })
                .delay(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<VoiceMatchInfo>>() {
                    @Override
                    public void accept(List<VoiceMatchInfo> data, String error) {
                        super.accept(data, error);
                        // The result is ignored once the activity is finishing or destroyed;
                        // loadingInProgress is then left set.
                        if (isFinishing() || isDestroyed()) return;

                        // The guide is scheduled only when the legacy guide check passes and the
                        // list is non-empty.
                        if (GuideManager.isGuideShownLegacy("key_guide_voice_match")
                                && !ListUtils.isEmpty(data)) {
                            scheduleGuide();
                        }

                        // There are three outcomes. Null data shows the network-error view. An
                        // empty list shows the no-bottle view. A non-empty list fills the
                        // container and shows the controls. Both status views offer a retry.
                        if (data != null) {
                            if (data.size() == 0) {
                                groupVoiceLayout.setVisibility(View.INVISIBLE);
                                showStatusView(new RetryAction(), R.drawable.icon_voice_no_bottle, "暂时还没有更多声音瓶子");
                            } else {
                                clearStatusViews();
                                groupVoiceLayout.setVisibility(View.VISIBLE);
                                bottleContainer.setDataList(data);
                            }
                        } else {
                            groupVoiceLayout.setVisibility(View.INVISIBLE);
                            showStatusView(new RetryAction(), R.drawable.icon_voice_net_error, "网络出问题了");
                        }

                        if (firstLoad) {
                            loadHistoryVoice();
                            firstLoad = false;
                        }
                        // Cleared on every completed callback, so a failed load can be retried.
                        loadingInProgress = false;
                    }
                });
    }

    /**
     * Asks AudioModel for matches with the gender filter and a count of 10.
     */
    private static SingleSource<List<VoiceMatchInfo>> fetchVoiceMatches(int gender, String preloadResult) throws Exception {
        return AudioModel.get().getVoiceMatchList(gender, 10);
    }

    // ========== Status views ==========

    public class RetryAction implements ActionCallback {
        @Override
        public void onAction() {
            loadVoiceMatches(genderFilter);
        }
    }

    private void showStatusView(ActionCallback retry, int imageRes, String text) {
        // Clearing first keeps a single loading or status view in flStatusParent.
        clearStatusViews();
        View statusView = View.inflate(context, R.layout.fragment_voice_status, null);
        ((ImageView) statusView.findViewById(R.id.iv_status_image)).setImageResource(imageRes);
        ((TextView) statusView.findViewById(R.id.tv_status_text)).setText(text);
        View retryBtn = statusView.findViewById(R.id.stv_refresh);
        // A null callback hides the refresh button instead of leaving it without an action.
        if (retry != null) {
            retryBtn.setVisibility(View.VISIBLE);
            retryBtn.setOnClickListener(v -> retry.onAction());
        } else {
            retryBtn.setVisibility(View.GONE);
        }
        flStatusParent.addView(statusView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void stopLoadingAnimation() {
        if (loadingVoiceLine != null) {
            loadingVoiceLine.stopAnimation();
        }
    }

    private void showLoadingView() {
        clearStatusViews();
        View loadingView = View.inflate(context, R.layout.fragment_voice_status_loading, null);
        stopLoadingAnimation();
        loadingVoiceLine = loadingView.findViewById(R.id.voice_line);
        // The animation start is posted to run after the new view is attached.
        loadingVoiceLine.post(loadingVoiceLine::startAnimation);
        ((TextView) loadingView.findViewById(R.id.tv_status_text)).setText("努力捕获声音瓶子…");
        flStatusParent.addView(loadingView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void clearStatusViews() {
        flStatusParent.removeAllViews();
    }

    // ========== Lifecycle ==========

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bottle views, resets the controller, cancels AudioPlayer and reschedules
        // cache cleanup, then cancels and nulls the entrance animations so a later run rebuilds
        // them.
        bottleContainer.releaseChildren();
        PlaybackController.getInstance().reset();
        AudioPlayer.getInstance().cancelPlayback();
        BottleSvgaCache.getInstance().scheduleCleanup();
        if (translateAnimation != null) { translateAnimation.cancel(); translateAnimation = null; }
        if (alphaAnimation != null) { alphaAnimation.cancel(); alphaAnimation = null; }
        stopLoadingAnimation();
        if (voiceLine != null) voiceLine.stopAnimation();
    }

    // ========== Like/Dislike interactions ==========

    private void onLikeOrDislike(boolean isLove) {
        // When the flag is true (also the default when nothing is stored), the press goes to
        // bottleContainer.swipeTop. Otherwise feedback plays here and the top bottle is dismissed
        // through playLikeFeedback.
        boolean mustLimit = (boolean) SharedPreferenceUtils.get(
                KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(), true);
        if (mustLimit) {
            bottleContainer.swipeTop(isLove);
        } else {
            playLikeFeedback(isLove, true);
        }
    }

    /**
     * A dislike is skipped while a bounce is running. A like is skipped while the SVGA plays;
     * otherwise it raises the top bottle's like count, bounces the icon and starts the SVGA. The
     * early returns also skip dismissTop, so a repeated press does not dismiss a second bottle.
     */
    private void playLikeFeedback(boolean isLove, boolean swipe) {
        if (!isLove) {
            if (likeAnimator.isAnimating()) return;
            likeAnimator.playBounce(ivDontLike);
        } else {
            if (svgaGroupVoiceLike.isAnimating()) return;
            bottleContainer.increaseTopLike();
            likeAnimator.playBounce(ivLike);
            svgaGroupVoiceLike.startAnimation();
            // The SVGA callback is set with empty handlers.
            svgaGroupVoiceLike.setCallback(new SVGACallback() {
                @Override public void onFinished() {}
                @Override public void onStep(int i2, double d) {}
                @Override public void onPause() {}
            });
        }
        if (swipe) {
            bottleContainer.dismissTop(isLove);
        }
    }

    // ========== Click handler ==========

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group_dont_like:
                onLikeOrDislike(false);
                break;
            case R.id.svga_group_voice_like:
                onLikeOrDislike(true);
                break;
            case R.id.layout_my_voice_entrance:
                // This returns instead of breaking, so the my-voice screen is not opened while a
                // load runs.
                if (loadingInProgress) return;
                ActivityNavigator.openMyVoice(
                        VoiceMatchActivity.this,
                        REQUEST_CODE_RECORDING_VOICE_WITH_MY_VOICE,
                        "声音瓶子");
                break;
        }
    }

    // ========== Record prompt ==========

    private void showRecordPrompt(boolean isLove) {
        String baseEvent = "声音瓶子-去录制弹窗";
        // Example: isLove true logs "声音瓶子-去录制弹窗-喜欢".
        String pageEvent = isLove ? (baseEvent + "-喜欢") : (baseEvent + "-不喜欢");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND_MATCH_RECORD_POP, pageEvent);

        String message = isLove
                ? "想要进一步了解Ta\n需要先录制一个声音哦~"
                : "想要捡更多声音瓶子\n需要先录制一个声音哦~";

        // OK opens the recorder with request code 1 and -1L as the voice id; a RESULT_OK with data
        // then clears must-limit.
        getDialogManager().showCustomOkCancel(message, "去录制", this::openRecordVoice);
    }

    private void openRecordVoice() {
        ActivityNavigator.openRecordingVoice(this, REQUEST_CODE_RECORDING_VOICE_WITH_HAS_LIMIT, -1L);
    }

    /**
     * When reloadAfter is true (the last bottle), the list reloads whatever the server replied.
     * Only a successful like opens a P2P chat with the bottle owner's uid.
     */
    private void likeOrUnlikeUser(final VoiceMatchInfo bean, final boolean isLike, final boolean reloadAfter) {
        String eventKey = isLike ? "声音瓶子-喜欢" : "声音瓶子-不喜欢";
        StatisticManager.Instance().onEvent(
                isLike ? StatisticsProtocol.Event.EVENT_SOUND_MATCH_LIKE : StatisticsProtocol.Event.EVENT_SOUND_MATCH_UNLIKE,
                eventKey);
        AudioModel.get().likeOrUnlikeVoice(
                AuthModel.get().getCurrentUid(), bean.getId(), isLike ? 1 : 0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String data, String error) {
                        super.accept(data, error);
                        if (reloadAfter) {
                            loadVoiceMatches(genderFilter);
                        }
                        if (error == null && isLike) {
                            NimP2PMessageActivity.start(context, String.valueOf(bean.getUid()), true);
                        }
                    }
                });
    }

    // ========== Lifecycle ==========

    @Override
    protected void onResume() {
        super.onResume();
        // The engine flag is true only between onResume and onPause. Music is paused here and
        // played again on pause, while the controller does the reverse with bottle playback.
        AudioEngineManager.get().setOpenVoiceMatchActivity(true);
        PlayerModel.get().pause();
        PlaybackController.getInstance().resume(state -> onVoicePlayStoppedState(state));
    }

    /**
     * For controller state 1 or 2 after resume the top bottle is marked as not playing.
     */
    private void onVoicePlayStoppedState(int state) {
        if (state == 2 || state == 1) {
            bottleContainer.setTopPlaying(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioEngineManager.get().setOpenVoiceMatchActivity(false);
        PlayerModel.get().play(null);
        PlaybackController.getInstance().pause(state -> onVoicePlayStartedState(state));
    }

    /**
     * For controller state 1 or 2 after pause the top bottle is marked as playing.
     */
    private void onVoicePlayStartedState(int state) {
        if (state == 2 || state == 1) {
            bottleContainer.setTopPlaying(true);
        }
    }

    // ========== Activity results ==========

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 restarts the entrance animation on any result, because the animation leaves the
        // entrance shifted and faded.
        if (requestCode == REQUEST_CODE_RECORDING_VOICE_WITH_MY_VOICE) {
            resetEntranceAnimation();
        }
        // Only RESULT_OK with non-null data for codes 1 or 3 clears must-limit.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_RECORDING_VOICE_WITH_HAS_LIMIT && data != null) {
                SharedPreferenceUtils.put(
                        KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(), false);
            } else if (requestCode == REQUEST_CODE_RECORDING_VOICE_WITH_MY_VOICE && data != null) {
                SharedPreferenceUtils.put(
                        KEY_VOICE_MUST_LIMIT + AuthModel.get().getCurrentUid(), false);
            }
        }
        // Code 2 re-queries history on any result, so a canceled re-record brings the sync dialog
        // back.
        if (requestCode == REQUEST_CODE_RECORDING_VOICE_WITH_SYNC_HISTORY_VOICE) {
            loadHistoryVoice();
        }
    }
}
