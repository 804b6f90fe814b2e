package com.dratavan.xchat_android_core.music.event;

/**
 * 停止播放
 */
public class MusicStopEvent {
}
