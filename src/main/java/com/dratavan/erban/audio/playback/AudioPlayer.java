/*
 * Plays one audio source at a time through a MediaPlayer and reports to a single PlayerCallback.
 * play releases any earlier player, builds a new one and prepares it asynchronously. MediaPlayer
 * callbacks post numbered messages to handler, which calls the listener and runs a progress poll
 * during playback. release clears listener and source as well, while stopAndRelease drops only the
 * MediaPlayer, so replay can restart the same source.
 */
package com.dratavan.erban.audio.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {
    private boolean preparing = false;
    private boolean paused = false;

    private MediaPlayer mediaPlayer;
    private PlayerCallback listener;
    private String dataSource;
    private boolean looping;

    /**
     * Codes: 1 error, 2 progress poll, 3 completion, 4 start. The no-argument constructor ties it
     * to the looper of the thread that created the player, so listener calls arrive on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onError("播放出错了");
                    }
                    break;
                case 2:
                    // progress polling, repeats every 500 ms until removed
                    if (listener != null && mediaPlayer != null) {
                        long currentPosition = mediaPlayer.getCurrentPosition();
                        listener.onProgress(currentPosition);
                    }

                    sendEmptyMessageDelayed(2, 500);
                    break;
                case 3:
                    preparing = false;

                    if (listener != null) {
                        listener.onComplete();
                    }
                    break;
                case 4:
                    preparing = false;

                    if (listener != null) {
                        listener.onStart();
                    }
                    // Starting playback kicks off the poll, so the first progress report comes at
                    // once; it stops on completion or release.
                    sendEmptyMessage(2);
                    break;
                default:
                    break;
            }
        }
    };

    private static final class InstanceHolder {
        public static final AudioPlayer instance = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return InstanceHolder.instance;
    }


    public void onDestroy() {

    }

    public void stop() {
        release();
    }

    public void cancelPlayback() {
        release();
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void play(String dataSource, PlayerCallback callback) {
        play(dataSource, false, callback);
    }

    /**
     * Works only while listener and source are held: release nulls both, so this returns, but
     * stopAndRelease keeps them.
     */
    public void replay() {
        if (listener == null || TextUtils.isEmpty(dataSource)) {
            return;
        }

        play(dataSource, looping, listener);
    }

    public void play(String dataSource, boolean looping, PlayerCallback callback) {
        // Releasing first means each call replaces the previous playback, and the old listener
        // gets no further events.
        release();

        this.listener = callback;

        if (listener != null) {
            listener.onPrepare();
        }

        this.dataSource = dataSource;
        this.looping = looping;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(dataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set before prepareAsync so release and PlaybackController.pause treat the player as
        // preparing until onPrepared or a failure clears it.
        preparing = true;
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            preparing = false;
            handler.sendEmptyMessage(1);
        }

        mediaPlayer.setOnPreparedListener(this::onPrepared);

        mediaPlayer.setOnErrorListener(this::onError);

        mediaPlayer.setOnCompletionListener(this::onCompletion);
    }

    private void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        preparing = false;

        handler.sendEmptyMessage(4);
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        handler.sendEmptyMessage(1);
        // Returning false tells MediaPlayer the error is unhandled, so it also calls the
        // completion listener, posting code 3 after code 1.
        return false;
    }

    private void onCompletion(MediaPlayer mp) {
        // Stops the poll first so no progress arrives after onComplete.
        handler.removeMessages(2);
        handler.sendEmptyMessage(3);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Detaching listeners while preparing keeps a late prepared or error callback from
            // reaching the released player.
            if (preparing) {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
            }
            if (mediaPlayer.isPlaying() && !preparing) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        preparing = false;

        paused = false;

        listener = null;

        dataSource = null;
    }

    public void stopAndRelease() {
        // Only the poll is removed, so other queued messages are still delivered; paused, listener
        // and dataSource are kept.
        handler.removeMessages(2);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        preparing = false;
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        // start needs a prepared player; after stopAndRelease mediaPlayer is null and this does
        // nothing.
        if (mediaPlayer == null || preparing) {
            return;
        }

        mediaPlayer.start();
        paused = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

}
