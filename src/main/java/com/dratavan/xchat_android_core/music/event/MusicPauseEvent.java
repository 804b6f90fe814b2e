package com.dratavan.xchat_android_core.music.event;

/**
 * 暂停播放
 */
public class MusicPauseEvent {
}
