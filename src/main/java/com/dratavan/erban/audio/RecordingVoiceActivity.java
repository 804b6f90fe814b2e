/*
 * Runs a voice-recording screen above a swipeable stack of text cards. The presenter drives
 * recording, playback and card loading, and calls back into this view through the VoiceCardView
 * methods. refreshButtonView switches the controls between idle (0), recording (1) and result (2),
 * while the chronometer, progress ring and wave show progress during a take. Loaded cards are
 * appended to a list the adapter shares. Swiping a card, or tapping its change control, removes
 * the top card and fetches more once fewer than three remain. A saved recording goes back to the
 * caller as the AUDIO_FILE and AUDIO_DURA result extras.
 */
package com.dratavan.erban.audio;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.audio.adapter.VoiceCardAdapter;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.presenter.RecordingVoicePresenter;
import com.dratavan.erban.audio.view.VoiceCardView;
import com.dratavan.erban.audio.widget.CardItemTouchCallback;
import com.dratavan.erban.audio.widget.RingProgressView;
import com.dratavan.erban.audio.widget.SwipeListener;
import com.dratavan.erban.audio.widget.VoiceCardLayoutManager;
import com.dratavan.erban.audio.widget.VoiceCardRecyclerView;
import com.dratavan.erban.audio.widget.VoiceWave;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.room.event.ExitAvRoomEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The annotation supplies the presenter type, and implementing VoiceCardView lets that presenter
 * drive the UI methods below.
 */
@CreatePresenter(RecordingVoicePresenter.class)
public class RecordingVoiceActivity extends BaseMvpActivity<VoiceCardView, RecordingVoicePresenter> implements View.OnClickListener, VoiceCardView {

    /** 录制最短时间 */
    public static final int MIN_RECORD_VOICE_DURATION = 5;
    /** 录制最长时间 */
    public static final int MAX_RECORD_VOICE_DURATION = 60;

    /**
     * Boolean intent extra, copied into the presenter's saveWithCard flag; it defaults to false
     * when absent.
     */
    public static final String IS_FROM_PAIRING = "is_from_pairing";
    /**
     * Long intent extra; when absent voiceId keeps -1, and getChangeVoiceId then reports null.
     */
    public static final String EXTRA_VOICE_ID = "voice_id";
    /**
     * Result extras written by saveVoice: the recorded file name and its duration.
     */
    public static final String AUDIO_FILE = "AUDIO_FILE";
    public static final String AUDIO_DURA = "AUDIO_DURA";

    private VoiceCardAdapter cardAdapter;
    private List<VoiceCardInfo> voiceCards;
    private Drawable listenDrawable;
    private Drawable pauseDrawable;
    /**
     * Time of the last accepted change-button tap, used for the 1000 ms debounce; it is set at
     * init, so a tap in the first second is ignored.
     */
    private long lastSwipeTime;
    private CardItemTouchCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * -1 is the "no voice to change" sentinel.
     */
    private long voiceId = -1L;
    /**
     * Created only in showVoiceWave; until then refreshVoiceWave drops amplitude updates.
     */
    private VoiceWaveHandler waveHandler;

    /**
     * View fields are package-private so the generated binding class can assign them; they are
     * null until ButterKnife.bind runs.
     */
    VoiceCardRecyclerView recyclerViewCard;
    TextView tvRecordHint;
    Chronometer tvRecordChronometer;
    TextView tvRecordLeftIcon;
    RingProgressView viewProgress;
    ImageView ivRecordCenterIcon;
    TextView tvRecordRightIcon;
    VoiceWave voiceWave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(false);
        setContentView(R.layout.activity_recording_voice);
        // Binding must precede initCardList and initTitleBar, which use the bound views.
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        AudioPlayer.getInstance().onDestroy();

        initTitleBar("录制声音");
        // initCardList must run before initIntentData, because the card load started there
        // delivers into voiceCards and cardAdapter.
        initCardList();
        initIntentData();
        bindClickListeners();
    }

    /**
     * 设置卡片列表
     */
    private void initCardList() {
        lastSwipeTime = System.currentTimeMillis();
        voiceCards = new ArrayList<>();
        // The adapter holds the same list instance that addCardInfo appends to, so notifying it is
        // enough to show new cards.
        cardAdapter = new VoiceCardAdapter(voiceCards);
        recyclerViewCard.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCard.setAdapter(cardAdapter);

        // 触摸监听
        swipeCallback = new CardItemTouchCallback();
        swipeCallback.setListener(new SwipeListener() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                Log.e("OnSwipeListener","onSwiping--->VH = "+viewHolder
                        +"   滑动进度的比例 = "+ ratio
                        +"   卡片的滑动方向 = "+ (direction == ItemTouchHelper.LEFT ? "左边" : (direction == ItemTouchHelper.RIGHT ? "右边" : "未知方向")));
                // Fades the card with swipe progress: a ratio of 0.5 gives alpha 0.9, a full swipe
                // gives 0.8.
                viewHolder.itemView.setAlpha(1.0F - Math.abs(ratio) * 0.2F);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int adapterPosition, int direction) {
                Log.e("OnSwipeListener","onSwiped--->VH = "+viewHolder
                        +"   滑出去的卡片的索引 = "+ adapterPosition
                        +"   卡片的滑动方向 = "+ (direction == 1 ? "左边" : (direction == 4 ? "右边" : "未知方向")));

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_TEXT_SWITCH,"我的声音-切换文案");
                // Restores full opacity, since the view may be recycled for another card.
                viewHolder.itemView.setAlpha(1.0F);
                cardAdapter.removeCard(adapterPosition);
                // Refills the stack when it runs low: with three cards, one swipe leaves two and
                // triggers a load. The load is posted so it runs after this swipe callback
                // returns.
                if (cardAdapter.getItemCount() < 3) {
                    recyclerViewCard.post(() -> this.loadMoreCards());
                }
            }

            private void loadMoreCards() {
                // 加载更多卡片
                getMvpPresenter().loadVoiceCards();
            }
        });

        // 触摸事件
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        // The layout manager also receives the touch helper alongside the RecyclerView.
        VoiceCardLayoutManager cardLayoutManager = new VoiceCardLayoutManager(recyclerViewCard, itemTouchHelper);
        recyclerViewCard.setLayoutManager(cardLayoutManager);
        itemTouchHelper.attachToRecyclerView(recyclerViewCard);

        // 卡片点击监听
        cardAdapter.setChangeListener(new VoiceCardAdapter.VoiceCardListener() {
            @Override
            public void onChangeClick(RecyclerView.ViewHolder viewHolder) {
                long currentTime = System.currentTimeMillis();
                // Ignores taps within 1000 ms of the last accepted one, so overlapping fake swipes
                // cannot start.
                if (currentTime - lastSwipeTime < 1000) return;
                lastSwipeTime = currentTime;
                // 处理卡片切换的逻辑
                recyclerViewCard.setLayoutFrozen(true);
                recyclerViewCard.post(new Runnable() {
                    @Override
                    public void run() {
                        // Animates a fraction from 0 to 1 over 500 ms to fake a left swipe of the
                        // top card.
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                        animator.setTarget(viewHolder.itemView);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Hands the holder to the touch helper as it begins the swipe.
                                itemTouchHelper.startSwipe(viewHolder);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.addUpdateListener(valueAnimator -> updateSwipeAnimation(viewHolder, valueAnimator));
                        animator.setDuration(500L);
                        animator.start();
                    }
                    private void updateSwipeAnimation(RecyclerView.ViewHolder viewHolder, ValueAnimator valueAnimator) {
                        float animatedValue = valueAnimator.getAnimatedFraction();
                        // On the final frame the card is reported as swiped left and layout is
                        // unfrozen. Earlier frames draw it shifted by minus fraction times width:
                        // at 0.5 on a 600 px card, dx is -300.
                        if (animatedValue == 1.0F) {
                            swipeCallback.onSwiped(viewHolder, ItemTouchHelper.LEFT);
                            recyclerViewCard.setLayoutFrozen(false);
                        } else {
                            swipeCallback.onChildDraw(recyclerViewCard.getCanvas(), recyclerViewCard, viewHolder, -(animatedValue * viewHolder.itemView.getWidth()), viewHolder.itemView.getTranslationY(), ItemTouchHelper.ACTION_STATE_SWIPE, false);
                        }
                    }
                });
            }
        });

        listenDrawable = ContextCompat.getDrawable(context, R.drawable.ic_recording_listener);
        pauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_recording_pause);
        // Starts the controls in the idle state.
        refreshButtonView(0);
    }

    /**
     * 接收意图数据
     */
    private void initIntentData() {
        if (getIntent() != null) {
            voiceId = getIntent().getLongExtra(EXTRA_VOICE_ID, voiceId);
            // Sets the presenter flag before loadVoiceCards below runs.
            getMvpPresenter().saveWithCard = getIntent().getBooleanExtra(IS_FROM_PAIRING, false);
        }
        // The audio manager is initialised before the first card load is requested.
        getMvpPresenter().initAudioManager();
        getMvpPresenter().loadVoiceCards();
    }

    /**
     * 绑定元素点击
     */
    private void bindClickListeners() {
        tvRecordLeftIcon.setOnClickListener(this);
        ivRecordCenterIcon.setOnClickListener(this);
        tvRecordRightIcon.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            // Immersive mode needs KitKat or later; needSteepStateBar here always returns true.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            } else {
                mTitleBar.setImmersive(false);
            }
            mTitleBar.setTitle(title);
            mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            mTitleBar.setTitleColor(Color.WHITE);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setLeftClickListener(v -> this.onTitleLeftClicked(v));
        }
    }

    private void onTitleLeftClicked(View view) {
        this.onLeftClickListener();
    }

    @Override
    protected void onLeftClickListener() {
        // The title arrow and the system back button both defer to the presenter instead of
        // finishing directly.
        getMvpPresenter().onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only through finishView.
        onLeftClickListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording or playback when the screen leaves the foreground.
        getMvpPresenter().stopAllAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_record_left_icon) {
            getMvpPresenter().resetPlayback();
        } else if (id == R.id.iv_record_center_icon) {
            // 点击了录制图标
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                this.checkPermission(Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> this.onRecordPermissionResult(granted));
                return;
            }
            getMvpPresenter().onRecordClick();
        } else if (id == R.id.tv_record_right_icon) {
            getMvpPresenter().togglePlayback();
        }
    }

    /**
     * 用户授权结果
     *
     * @param aBoolean true, 用户通过录音权限
     */
    private void onRecordPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // 录音鉴权成功, 点击录制图标
            getMvpPresenter().onRecordClick();
        } else {
            toast("请给予应用必要权限，让程序可正常工作。");
        }
    }

    @Override
    public void addCardInfo(List<VoiceCardInfo> voiceCardInfos) {
        // Appends without checking for duplicates, then rebinds the whole list.
        voiceCards.addAll(voiceCardInfos);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public Long getCardPiaId() {
        // Returns the top card's id, or 0 when the stack is empty.
        VoiceCardInfo firstCard = cardAdapter.getFirstCard();
        if (firstCard == null) {
            return 0L;
        }
        return firstCard.getId();
    }

    @Override
    public void refreshButtonView(int status) {
        // Status codes: 0 idle, 1 recording, 2 finished take. Any other value leaves the views
        // unchanged.
        switch (status) {
            case 0:// 空闲状态
                viewProgress.setVisibility(View.INVISIBLE);
                // Icon swaps are posted to the view's queue rather than applied inline.
                ivRecordCenterIcon.post(() -> this.showRecordIdleIcon());
                tvRecordHint.setText("按下录音");
                tvRecordHint.setVisibility(View.VISIBLE);
                tvRecordChronometer.setVisibility(View.GONE);
                tvRecordLeftIcon.setVisibility(View.INVISIBLE);
                tvRecordRightIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:// 录音状态
                viewProgress.setVisibility(View.VISIBLE);
                ivRecordCenterIcon.post(() -> this.showRecordEndIcon());
                tvRecordHint.setVisibility(View.GONE);
                tvRecordChronometer.setVisibility(View.VISIBLE);
                tvRecordLeftIcon.setVisibility(View.INVISIBLE);
                tvRecordRightIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:// 结果状态
                viewProgress.setVisibility(View.INVISIBLE);
                ivRecordCenterIcon.post(() -> this.showRecordFinishIcon());
                tvRecordHint.setVisibility(View.GONE);
                tvRecordChronometer.setVisibility(View.VISIBLE);
                tvRecordLeftIcon.setVisibility(View.VISIBLE);
                // The result state always resets the right button to its "试听" text and listen
                // icon.
                tvRecordRightIcon.post(() -> this.showTryListenDrawable());
                tvRecordRightIcon.setText("试听");
                tvRecordRightIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showRecordIdleIcon() {
        ivRecordCenterIcon.setImageResource(R.drawable.ic_recording);
    }

    private void showRecordEndIcon() {
        ivRecordCenterIcon.setImageResource(R.drawable.ic_recording_end);
    }

    private void showRecordFinishIcon() {
        ivRecordCenterIcon.setImageResource(R.drawable.ic_recording_finish);
    }

    private void showTryListenDrawable() {
        tvRecordRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, listenDrawable, null, null);
    }

    @Override
    public void refreshListenerButton(boolean playing) {
        // Text changes at once; the matching icon is posted.
        tvRecordRightIcon.setText(playing ? "暂停" : "试听");
        tvRecordRightIcon.post(() -> this.updateListenButtonDrawable(playing));
    }

    private void updateListenButtonDrawable(boolean playing) {
        tvRecordRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, playing ? pauseDrawable : listenDrawable, null, null);
    }

    @Override
    public void startChronometer() {
        tvRecordHint.setVisibility(View.GONE);
        tvRecordChronometer.setVisibility(View.VISIBLE);
        tvRecordChronometer.setOnChronometerTickListener(chronometer -> this.onChronometerTick(chronometer));
        // Resetting the base makes the elapsed count start at zero for each take.
        tvRecordChronometer.setBase(SystemClock.elapsedRealtime());
        tvRecordChronometer.start();
    }

    private void onChronometerTick(Chronometer chronometer) {
        // Whole seconds elapsed, truncated: 5999 ms counts as 5.
        int currSeconds = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
        // Replaces the default chronometer text with "elapsed | max", e.g. "00:05 | 01:00".
        chronometer.setText(String.format(Locale.getDefault(), "%s | %s", formatSeconds(currSeconds), formatSeconds(MAX_RECORD_VOICE_DURATION)));
        viewProgress.post(() -> this.updateProgress(currSeconds));
        // Asks the presenter to stop once the 60-second cap is reached.
        if (currSeconds >= MAX_RECORD_VOICE_DURATION) getMvpPresenter().stopRecording();
    }

    /**
     * 更新进度条
     *
     * @param currSeconds 当前录制时间
     */
    private void updateProgress(int currSeconds) {
        // Integer percent of the 60-second cap: 30 s gives 50, 59 s gives 98, 60 s gives 100.
        int progress = currSeconds * 100 / MAX_RECORD_VOICE_DURATION;
        viewProgress.setCurrentProgress(progress);
    }

    /**
     * 格式化显示的时间
     *
     * @param seconds 显示的秒数
     * @return 时间
     */
    private String formatSeconds(int seconds) {
        // 75 seconds gives "01:15"; under a minute, 9 gives "00:09".
        if (seconds >= 60) {
            int minute = seconds / 60;
            int residueSecond = seconds % 60;
            return twoDigits(minute) + ":" + twoDigits(residueSecond);
        }
        return "00:" + twoDigits(seconds);
    }

    /**
     * 如果个位数, 就补零凑成十位数
     *
     * @param num 个位数
     * @return 十位数
     */
    private String twoDigits(int num) {
        // Pads single digits: 7 becomes "07", while 12 stays "12".
        if (num > 9) return "" + num;
        return "0" + num;
    }

    @Override
    public void stopChronometer() {
        tvRecordChronometer.stop();
    }

    @Override
    public void showConfirmDialogWithLeave() {
        // The "继续录音" button does nothing and keeps the user here; "确认返回" closes the screen without
        // a result.
        getDialogManager().showFlaggedDialog("提示", getString(R.string.voice_tips_save_voice), "继续录音", "确认返回", false, true,
                new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancel() {
                        finishView(null);
                    }
                });
    }

    @Override
    public void finishView(Intent data) {
        // Without data no result is set, so the caller gets the default cancelled result.
        if (data != null) setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showConfirmDialogWithExitRoom() {
        // Confirming exits the audio room and posts ExitAvRoomEvent; it does not start recording
        // by itself.
        getDialogManager().showOkCancelDialog("当前正在房间无法录音，是否关闭房间？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                AvRoomModel.get().exitRoom(null);
                EventBus.getDefault().post(new ExitAvRoomEvent());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showLoadingDialog() {
        getDialogManager().showProgressDialog(context, "请稍后...");
    }

    @Override
    public void showLoadingView() {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(() -> this.showLoadingDialog());
    }

    private void hideLoadingDialog() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void hideLoadingView() {
        runOnUiThread(() -> this.hideLoadingDialog());
    }

    @Override
    public Long getChangeVoiceId() {
        // Converts the -1 sentinel to null for the presenter.
        return voiceId == -1 ? null : voiceId;
    }

    @Override
    public void refreshVoiceWave(double amplitude) {
        // The amplitude is truncated to an int and carried as the message code, e.g. 37.8 becomes
        // 37.
        if (waveHandler != null) waveHandler.sendEmptyMessage((int) amplitude);
    }

    @Override
    public void showVoiceWave() {
        voiceWave.setVisibility(View.VISIBLE);
        voiceWave.startAnimation();
        // Each call replaces the handler, which is bound to the looper of the calling thread.
        waveHandler = new VoiceWaveHandler(this);
        // Seeds the wave with volume 0.
        waveHandler.sendEmptyMessage(0);
    }

    @Override
    public void hideVoiceWave() {
        voiceWave.stopAnimation();
        voiceWave.setVisibility(View.INVISIBLE);
        // Drops queued volume messages so no stale level appears after hiding. The handler is
        // kept, so later refreshVoiceWave calls still post.
        if (waveHandler != null) waveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showCountDown(int countDown) {
        tvRecordChronometer.setVisibility(View.VISIBLE);
        // Uses the same "value | max" layout as the running chronometer.
        String format = String.format(Locale.getDefault(), "%s | %s", formatSeconds(countDown), formatSeconds(MAX_RECORD_VOICE_DURATION));
        tvRecordChronometer.setText(format);
    }


    @Override
    public void saveVoice(String fileName, int duration) {
        // 返回文件
        Intent data = new Intent();
        // The caller reads these two extras from the RESULT_OK intent.
        data.putExtra(AUDIO_FILE, fileName);
        data.putExtra(AUDIO_DURA, duration);
        finishView(data);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 声浪处理
     */
    private static class VoiceWaveHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep a finished activity alive; once it is
         * collected, messages are ignored.
         */
        private final WeakReference<RecordingVoiceActivity> activityRef;

        VoiceWaveHandler(RecordingVoiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordingVoiceActivity activity = activityRef.get();
            super.handleMessage(msg);
            // The message code is the volume level set on the wave.
            if (activity != null) activity.voiceWave.setVolume(msg.what);
        }
    }
}
