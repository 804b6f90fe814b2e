package com.dratavan.xchat_android_core.miniworld.event;

/**
 * 语音派对已开启
 */
public class AudioPartyOpenEvent {
}
