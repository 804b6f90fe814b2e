package com.dratavan.xchat_android_core.music.event;

/**
 * 跳到共享曲库页
 */
public class JumpToShareMusicListFragmentEvent {
}
