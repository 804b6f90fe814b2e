package com.dratavan.xchat_android_core.music.event;

/**
 * 下麦后强制停止音乐
 */
public class ForeceDownMicMusicEvent {

}
