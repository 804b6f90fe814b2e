package com.dratavan.xchat_android_core.music.event;

/**
 * 本地歌曲扫描完成，列表已刷新
 */
public class RefreshLocalMusicEvent {
}
