// Stand-in for the NetEase IM UI kit's NimImageActionEvent: an image action asks the screen for the storage and camera permissions; success runs once they are granted.
package com.netease.nim.uikit.business.session.module.input;

import io.reactivex.functions.Consumer;

public class NimImageActionEvent {
    private final Consumer<Boolean> success;

    public NimImageActionEvent(Consumer<Boolean> success) {
        this.success = success;
    }

    public Consumer<Boolean> getSuccess() {
        return success;
    }
}
