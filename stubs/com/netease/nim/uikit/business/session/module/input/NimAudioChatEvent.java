// Stand-in for the NetEase IM UI kit's NimAudioChatEvent: the input panel asks the screen for the voice permissions; success runs once they are granted.
package com.netease.nim.uikit.business.session.module.input;

import io.reactivex.functions.Consumer;

public class NimAudioChatEvent {
    private final Consumer<Boolean> success;

    public NimAudioChatEvent(Consumer<Boolean> success) {
        this.success = success;
    }

    public Consumer<Boolean> getSuccess() {
        return success;
    }
}
