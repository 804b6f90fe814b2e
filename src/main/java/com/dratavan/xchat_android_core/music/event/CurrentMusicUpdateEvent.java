package com.dratavan.xchat_android_core.music.event;

/**
 * 当前播放的歌曲有变动
 */
public class CurrentMusicUpdateEvent {
}
