package com.dratavan.xchat_android_core.music.event;

/**
 * 开始播放
 */
public class MusicPlayingEvent {
}
