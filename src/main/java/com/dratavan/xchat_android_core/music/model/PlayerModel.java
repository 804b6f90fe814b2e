/*
 * Singleton background-music player for a voice room. It tracks the current song, a play state of
 * stop, play or pause, and the music and recording volumes, and drives AudioEngineManager to
 * start, pause, resume and stop audio mixing. Each change posts a MusicPlayingEvent,
 * MusicPauseEvent or MusicStopEvent on EventBus so views can follow along. playPre and playNext
 * walk the in-memory player list as a loop and pass the chosen song to play. The constructor
 * subscribes to chat room events, which can reset state, stop playback, post the mic-down event or
 * step to the next song through PlayHandler.
 */
package com.dratavan.xchat_android_core.music.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_core.music.db.model.PlayerDbModel;
import com.dratavan.xchat_android_core.music.event.ForeceDownMicMusicEvent;
import com.dratavan.xchat_android_core.music.event.MusicPauseEvent;
import com.dratavan.xchat_android_core.music.event.MusicPlayingEvent;
import com.dratavan.xchat_android_core.music.event.MusicStopEvent;
import com.dratavan.xchat_android_library.event.EventHelper;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.realm.RealmResults;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerModel extends BaseModel implements IPlayerModel {

    private final String AUDIO_SUFFIX_MP3 = ".mp3";

    private LocalMusicBean current;
    /**
     * Mirrors current's local id and is reset to 0 whenever current is cleared.
     */
    private long currentLocalId;
    /**
     * One of STATE_STOP, STATE_PLAY or STATE_PAUSE, and guards pause, stop and resume.
     */
    private int state;
    private int volume;
    private int recordingVolume;
    private boolean isRefresh;

    /**
     * In-memory list used by playPre and playNext; it starts empty and setLocalMusicBeanList can
     * swap it for a caller's list.
     */
    private List<LocalMusicBean> playerListMusicInfos;
    private List<LocalMusicBean> localMusicBeanList;

    private Disposable mDisposable;

    private static final class Helper {
        public static final PlayerModel INSTANCE = new PlayerModel();
    }

    public static PlayerModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public boolean isRefresh() {
        return isRefresh;
    }

    public void updateForeceDownMicMusic() {
        EventHelper.post(new ForeceDownMicMusicEvent());
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public LocalMusicBean getCurrent() {
        return current;
    }

    @Override
    public List<LocalMusicBean> getPlayerListMusicInfos() {
        return playerListMusicInfos;
    }

    @Override
    public void refreshLocalMusic(List<LocalMusicBean> cacheCallback) {
        // Re-entry guard: once the flag is set, later calls return at once.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
    }

    @Override
    public void refreshLocalMusic() {
        refreshLocalMusic(null);
    }

    @Override
    public void addMusicToPlayerList(LocalMusicBean LocalMusicBean) {
        PlayerDbModel.get().addToPlayerList(LocalMusicBean.getLocalId());
    }

    @Override
    public void deleteMusicFromPlayerList(LocalMusicBean LocalMusicBean) {
        // Matches by local id rather than by reference, so a different bean for the playing song
        // still stops playback before the row is removed.
        if (current != null && LocalMusicBean.getLocalId() == current.getLocalId()) {
            stop();
        }
        PlayerDbModel.get().deleteFromPlayerList(LocalMusicBean.getLocalId());
    }

    @Override
    public List<LocalMusicInfo> requestLocalMusicInfos() {
        // 从数据库获取所有音乐
        RealmResults<LocalMusicInfo> localMusicInfos = PlayerDbModel.get().queryAllLocalMusicInfos();
        // 新建音乐列表
        List<LocalMusicInfo> musicInfos = new ArrayList<>();

        // 遍历音乐并筛选已经在播放列表中的音乐
        if (localMusicInfos != null && localMusicInfos.size() > 0) {
            // Keeps only songs not yet in the player list. A null or empty query result gives an
            // empty list, never null.
            for (int i = 0; i < localMusicInfos.size(); i++) {
                LocalMusicInfo info = localMusicInfos.get(i);
                if (info != null && !info.isInPlayerList()) {
                    musicInfos.add(info);
                }
            }
        }

        return musicInfos;
    }

    @Override
    public Single<List<LocalMusicBean>> requestPlayerListLocalMusicInfos() {
        return LocalMusicDbModel.getInstance().queryLocalMusicBeanList();
    }

    @Override
    public synchronized int play(LocalMusicBean specialMusic) {
        // 如果播放为空
        if (specialMusic == null) {
            // A null argument means "play the current song again", which makes the resume check
            // below work for play(null).
            specialMusic = current;
        }

        // 暂停中的是同一首音乐，恢复播放
        if (current != null && state == STATE_PAUSE && current.getLocalUri().equals(specialMusic.getLocalUri())) {
            state = STATE_PLAY;
            AudioEngineManager.get().resumeAudioMixing();
            EventBus.getDefault().post(new MusicPlayingEvent());
            return 0;
        }

        // 传入的音乐为空，当前播放也为空
        if (specialMusic == null) {
            return -2;
        }

        String localUri = getLocalUri(specialMusic);
        // 设置当前音量
        AudioEngineManager.get().adjustAudioMixingVolume(volume);
        AudioEngineManager.get().adjustRecordingSignalVolume(recordingVolume);
        // 开始播放
        if (AudioEngineManager.get().startAudioMixing(localUri, false, 1) == -1) {
            return -1;
        }

        current = specialMusic;
        currentLocalId = current.getLocalId();
        state = STATE_PLAY;
        EventBus.getDefault().post(new MusicPlayingEvent());
        return 0;
    }

    @Override
    public synchronized void pause() {
        // Only a playing song can be paused; calling pause while stopped or already paused does
        // nothing.
        if (state != STATE_PLAY) {
            return;
        }
        AudioEngineManager.get().pauseAudioMixing();

        state = STATE_PAUSE;
        EventBus.getDefault().post(new MusicPauseEvent());
    }

    /**
     * 停止播放
     */
    @Override
    public synchronized void stop() {
        // Returning early keeps MusicStopEvent from being posted twice for one stop.
        if (state == STATE_STOP) {
            return;
        }
        AudioEngineManager.get().stopAudioMixing();
        // 重置所有状态
        state = STATE_STOP;
        current = null;
        currentLocalId = 0;
        EventBus.getDefault().post(new MusicStopEvent());
    }

    @Override
    public int playPre() {
        if (playerListMusicInfos == null || playerListMusicInfos.isEmpty()) {
            return -3;
        }

        if (current == null) {
            return play(playerListMusicInfos.get(0));
        }

        // indexOf uses equals. With a list of 3 and current at index 0, preIndex becomes 2. If
        // current is not in the list, indexOf gives -1, the step gives -2, and the check below
        // wraps it to the last song.
        int preIndex = playerListMusicInfos.indexOf(current);
        if (preIndex == 0) {
            preIndex = playerListMusicInfos.size() - 1;
        } else {
            preIndex = preIndex - 1;
        }
        if (preIndex < 0) {
            preIndex = playerListMusicInfos.size() - 1;
        }

        return play(playerListMusicInfos.get(preIndex));
    }

    @Override
    public synchronized int playNext() {
        if (playerListMusicInfos == null || playerListMusicInfos.isEmpty()) {
            return -3;
        }

        if (current == null) {
            return play(playerListMusicInfos.get(0));
        }

        // With a list of 3 and current at index 2, the next index wraps to 0. If current is not in
        // the list, -1 + 1 gives 0, so playback starts from the first song.
        int nextIndex = playerListMusicInfos.indexOf(current);
        if (nextIndex == playerListMusicInfos.size() - 1) {
            nextIndex = 0;
        } else {
            nextIndex = nextIndex + 1;
        }
        if (nextIndex >= playerListMusicInfos.size()) {
            nextIndex = 0;
        }

        return play(playerListMusicInfos.get(nextIndex));
    }

    @Override
    public void seekVolume(int volume) {
        // Keeps the value in memory, saves it through VolumeSetting for the next launch, and
        // applies it to the engine at once.
        this.volume = volume;
        VolumeSetting.putMusicVolume(volume);
        AudioEngineManager.get().adjustAudioMixingVolume(volume);
    }

    @Override
    public void seekRecordingVolume(int recordingVolume) {
        this.recordingVolume = recordingVolume;
        VolumeSetting.putVoiceVolume(recordingVolume);
        AudioEngineManager.get().adjustRecordingSignalVolume(recordingVolume);
    }

    @Override
    public int getCurrentVolume() {
        return volume;
    }

    @Override
    public int getCurrentRecordingVolume() {
        return recordingVolume;
    }

    @Override
    public List<LocalMusicBean> getLocalMusicBeanList() {
        // Created lazily so callers never receive null. This list is separate from the player
        // list.
        if (localMusicBeanList == null) {
            localMusicBeanList = new ArrayList<>();
        }
        return localMusicBeanList;
    }

    public void setLocalMusicBeanList(List<LocalMusicBean> localMusicBeanList) {
        // Replaces the player list used by playPre and playNext; the argument itself becomes the
        // list and is not copied.
        this.playerListMusicInfos = localMusicBeanList;
    }

    public void addLocalMusicBeanList(List<LocalMusicBean> localMusicBeanList) {
        // Appends to whichever list is currently the player list, either the constructor's empty
        // list or the one given to setLocalMusicBeanList.
        this.playerListMusicInfos.addAll(localMusicBeanList);
    }

    /**
     * 是否是当前正在播放的音乐
     *
     * @return 是否是
     */
    public boolean isCurrent(LocalMusicBean currentMusic) {
        if (currentMusic == null || current == null) {
            return false;
        }
        // Same instance is a quick match; otherwise two beans count as the same song when their
        // local URIs are equal.
        if (currentMusic == current) {
            return true;
        }
        // A null URI on the argument throws inside equals, and that case is reported as false.
        try {
            return currentMusic.getLocalUri().equals(current.getLocalUri());
        } catch (Exception e) {
            return false;
        }
    }

    public String getLocalUri(LocalMusicBean LocalMusicBean) {
        if (LocalMusicBean == null) {
            return null;
        }
        String playUrl = LocalMusicBean.getLocalUri();
        if (!TextUtils.isEmpty(playUrl) && !playUrl.startsWith("https://")) {
            if (playUrl.startsWith("file://")) {
                playUrl = playUrl.substring(7);
            }
            // A path that does not exist on disk yields null instead of the path.
            if (!new File(playUrl).exists()) {
                return null;
            }
        }
        return playUrl;
    }

    public String getCurrentLocalUri() {
        return getLocalUri(current);
    }

    /**
     * Runs playNext for message 0 on the looper of the thread that built the model. The weak
     * reference lets a collected model be skipped instead of being kept alive by pending messages.
     */
    static class PlayHandler extends Handler {

        private WeakReference<PlayerModel> mWeakReference;

        PlayHandler(PlayerModel playerModel) {
            mWeakReference = new WeakReference<>(playerModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                PlayerModel playerModel = mWeakReference.get();
                if (playerModel != null) {
                    playerModel.playNext();
                }
            }
        }
    }

    /**
     * Java runs field initializers before the constructor body, so handler is already set when the
     * room-event subscription below can first use it.
     */
    private PlayHandler handler = new PlayHandler(this);

    private PlayerModel() {
        playerListMusicInfos = new ArrayList<>();
        state = STATE_STOP;
        // Restores the saved volumes, defaulting to 50 for music and 100 for recording.
        volume = VolumeSetting.getMusicVolume();
        recordingVolume = VolumeSetting.getVoiceVolume();

        // The subscription is held in mDisposable for the singleton's lifetime.
        mDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            if (roomEvent == null) {
                return;
            }
            int eventType = roomEvent.getEvent();
            switch (eventType) {
                // These event types clear the fields directly, without calling the engine and
                // without posting MusicStopEvent.
                case 20:
                case 2:
                case 8:
                    // 重置播放状态
                    state = STATE_STOP;
                    current = null;
                    currentLocalId = 0;
                    break;
                case 6:
                case 4:
                    // Playback stops only when the event's account is the room owner, but the
                    // mic-down event is posted in every case.
                    if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                        stop();
                    }
                    updateForeceDownMicMusic();
                    break;
                case 28:
                    // 切换下一首
                    handler.sendEmptyMessage(0);
                    break;
            }
        });
    }


}
