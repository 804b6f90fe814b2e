/*
 * Receives AudioPlayer events; onPrepare has an empty default, so implementers may leave it out.
 */
package com.dratavan.erban.audio.playback;

public interface PlayerCallback {

    void onStart();

    /**
     * progress is the MediaPlayer playback position in milliseconds.
     */
    void onProgress(long progress);

    void onError(String msg);

    void onComplete();

    default void onPrepare() {

    }
}
