/*
 * Carries one public long aiUid, set once by the constructor.
 */
package com.dratavan.xchat_android_core.room.game;

public class AiPlayEndEvent {
    public long aiUid;

    public AiPlayEndEvent(long aiUid) {
        this.aiUid = aiUid;
    }
}
