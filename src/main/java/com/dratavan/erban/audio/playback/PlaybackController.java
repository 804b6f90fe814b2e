/*
 * Pauses and resumes a shared AudioPlayer and remembers what it interrupted, so resume can
 * continue or restart it. init must run first, because pause and resume use the player without a
 * null check.
 */
package com.dratavan.erban.audio.playback;

/**
 * 全局音频播放控制器
 */
public class PlaybackController {

    public interface ResumeListener {
        void onHandleResume(int pauseState);
    }

    public interface PauseListener {
        void onHandlePause(int pauseState);
    }

    // 0: nothing paused, 1: stopped while preparing, 2: paused while playing
    private int pauseState = 0;

    private AudioPlayer player;

    private static final class InstanceHolder {
        public static final PlaybackController instance = new PlaybackController();
    }

    public static PlaybackController getInstance() {
        return InstanceHolder.instance;
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    public void init() {
        // pause and resume act only on this instance, not on AudioPlayer.getInstance().
        player = new AudioPlayer();
        player.onDestroy();
    }

    public void resume(ResumeListener listener) {
        if (pauseState == 2) {
            getInstance().getPlayer().resume();
        } else if (pauseState == 1) {
            // Preparation was cut off by stopAndRelease, which kept source and listener, so replay
            // starts the same source from the start.
            getInstance().getPlayer().replay();
        }

        if (listener != null) {
            listener.onHandleResume(pauseState);
        }

        // Listeners see the state before this reset, e.g. 2 after a pause mid-playback.
        pauseState = 0;
    }

    public void pause(PauseListener listener) {
        if (getInstance().getPlayer().isPlaying()) {
            getInstance().getPlayer().pause();
            pauseState = 2;
        } else if (getInstance().getPlayer().isPreparing()) {
            getInstance().getPlayer().stopAndRelease();
            pauseState = 1;
        }

        // If nothing was playing or preparing, pauseState keeps its previous value.
        if (listener != null) {
            listener.onHandlePause(pauseState);
        }
    }

    public void reset() {
        if (player != null) {
            player.cancelPlayback();
        }
    }
}
