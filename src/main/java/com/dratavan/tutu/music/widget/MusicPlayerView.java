/*
 * A compact music player panel that shows the current song, a play/pause button with a spinning
 * cover icon, previous and next buttons, and two volume bars. Clicks and bar moves go to the
 * shared PlayerModel. The panel redraws itself from PlayerModel in updatePlayState whenever
 * EventBus delivers a playing, pause, stop or current-song event on the main thread. The
 * constructor registers with EventBus, and the owner must call unregisterBus to end that
 * registration, because detaching from the window only stops the animation. When the play list is
 * empty, the play, previous and next buttons open the local music list instead.
 */
package com.dratavan.tutu.music.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.tutu.music.activity.MusicListActivity;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.event.CurrentMusicUpdateEvent;
import com.dratavan.xchat_android_core.music.event.MusicPauseEvent;
import com.dratavan.xchat_android_core.music.event.MusicPlayingEvent;
import com.dratavan.xchat_android_core.music.event.MusicStopEvent;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView musicName;
    private ImageView prevButton;
    private ImageView moreButton;
    private ImageView playPauseButton;
    private SeekBar voiceSeek;
    private SeekBar recordingSeek;
    private ImageView musicIcon;
    private ImageView nextButton;
    private ObjectAnimator rotateAnimator;
    /**
     * Optional hook, run just before the local music list is opened from the more button.
     */
    private MoreBtnClickListener moreListener;

    public MusicPlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MusicPlayerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
        // Registered after initViews, so no event handler can run before the views it updates
        // exist.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_music_player_view, this, true);
        musicName = (TextView) findViewById(R.id.music_name);
        musicIcon = (ImageView) findViewById(R.id.music_icon);
        moreButton = (ImageView) findViewById(R.id.music_list_more);
        moreButton.setOnClickListener(this);
        playPauseButton = (ImageView) findViewById(R.id.music_play_pause);
        playPauseButton.setOnClickListener(this);
        prevButton = (ImageView) findViewById(R.id.music_play_pre);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.music_play_next);
        nextButton.setOnClickListener(this);
        recordingSeek = (SeekBar) findViewById(R.id.preson_seek);
        recordingSeek.setMax(100);
        // Progress is set before the listener is attached, so loading the stored volume does not
        // call onProgressChanged, write the value back or log a statistic.
        recordingSeek.setProgress(PlayerModel.get().getCurrentRecordingVolume());
        recordingSeek.setOnSeekBarChangeListener(this);
        voiceSeek = (SeekBar) findViewById(R.id.voice_seek);
        voiceSeek.setMax(100);
        voiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
        voiceSeek.setOnSeekBarChangeListener(this);
        // One full turn every 6000 ms, repeated without end at a constant speed, which is 60
        // degrees per second.
        rotateAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", 0, 360);
        rotateAnimator.setDuration(6000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        updatePlayState();
    }

    public void updatePlayState() {
        LocalMusicBean bean = PlayerModel.get().getCurrent();
        if (bean != null) {
            musicName.setText(bean.getSongName());
            int playState = PlayerModel.get().getState();
            // state 1: playing
            if (playState == 1) {
                playPauseButton.setImageResource(R.drawable.icon_music_play);
                // resume keeps the angle reached before a pause; start is used only the first time
                // and begins from 0 degrees.
                if (rotateAnimator.isStarted())
                    rotateAnimator.resume();
                else
                    rotateAnimator.start();
            } else {
                playPauseButton.setImageResource(R.drawable.icon_music_pause);
                rotateAnimator.pause();
            }
        } else {
            // With no current song only the text and the icon change; the animator is not paused
            // in this branch.
            musicName.setText("暂无歌曲播放");
            playPauseButton.setImageResource(R.drawable.icon_music_pause);
        }
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_list_more:
                // The listener runs first, and the list opens whether or not a listener is set.
                if (moreListener != null)
                    moreListener.onClick();
                MusicListActivity.openLocalMusicList(getContext());
                break;
            case R.id.music_play_pause:
                List<LocalMusicBean> beans = PlayerModel.get().getPlayerListMusicInfos();
                if (beans == null || beans.size() <= 0) {
                    MusicListActivity.openLocalMusicList(getContext());
                    break;
                }
                // Any state other than 1 or 2 starts playback with playNext. A negative result
                // shows a toast: -3 gets its own message and any other negative value gets the
                // other one.
                int state = PlayerModel.get().getState();
                // state 1: playing, state 2: paused
                if (state == 1) {
                    PlayerModel.get().pause();
                } else if (state == 2) {
                    PlayerModel.get().play(null);
                } else {
                    int index = PlayerModel.get().playNext();
                    if (index < 0) {
                        if (index == -3)
                            ToastUtils.show("播放列表中还没有歌曲哦！");
                        else
                            ToastUtils.show("播放失败，文件异常");
                    }
                }
                break;
            case R.id.music_play_pre:
                List<LocalMusicBean> beans1 = PlayerModel.get().getPlayerListMusicInfos();
                if (beans1 == null || beans1.size() <= 0) {
                    MusicListActivity.openLocalMusicList(getContext());
                    break;
                }
                // Same result handling as playNext: -3 and other negative values each show their
                // own toast, and zero or above shows nothing.
                int preRes = PlayerModel.get().playPre();
                if (preRes < 0) {
                    if (preRes == -3)
                        ToastUtils.show("播放列表中还没有歌曲哦！");
                    else
                        ToastUtils.show("播放失败，文件异常");
                }
                break;
            case R.id.music_play_next:
                List<LocalMusicBean> beans2 = PlayerModel.get().getPlayerListMusicInfos();
                if (beans2 == null || beans2.size() <= 0) {
                    MusicListActivity.openLocalMusicList(getContext());
                    break;
                }
                int nextRes = PlayerModel.get().playNext();
                if (nextRes < 0) {
                    if (nextRes == -3)
                        ToastUtils.show("播放列表中还没有歌曲哦！");
                    else
                        ToastUtils.show("播放失败，文件异常");
                }
                break;
            default:
                break;
        }
    }

    /**
     * All four event handlers redraw through updatePlayState; MAIN mode delivers them on the UI
     * thread, which the view updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        updatePlayState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        updatePlayState();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only voiceSeek and recordingSeek use this listener, so the else branch always handles
        // the recording bar. The callback fires at each progress step while dragging, so the
        // statistic event is sent once per step.
        if (seekBar == voiceSeek) {
            PlayerModel.get().seekVolume(progress);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_MUSIC, "房间底部_更多_音乐");
        } else {
            PlayerModel.get().seekRecordingVolume(progress);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_VOICE, "房间底部_更多_人声");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setOnMoreBtnClick(MoreBtnClickListener l) {
        this.moreListener = l;
    }

    public interface MoreBtnClickListener {
        public void onClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            // cancel stops the endless rotation so it does not keep running for a view that is no
            // longer shown.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
