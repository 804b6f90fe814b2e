/*
 * Event that carries only the hint text. The text is set through the constructor, but the field is
 * public and not final.
 */
package com.dratavan.xchat_android_core.audio.event;

/**
 * 声音瓶子私聊里收到小心心，showTextHint 为弹窗提示文字
 */
public class VoiceShakeHeartEvent {
    public String showTextHint;

    public VoiceShakeHeartEvent(String showTextHint) {
        this.showTextHint = showTextHint;
    }
}
