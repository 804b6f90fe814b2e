/*
 * Declares a single no-argument, void onAction callback.
 */
package com.dratavan.erban.audio.playback;

public interface ActionCallback {
    void onAction();
}
