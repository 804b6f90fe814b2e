/*
 * Lombok @Data event that carries the LocalMusicInfo of an added song.
 */
package com.dratavan.xchat_android_core.music.event;

import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;

import lombok.Data;

@Data
public class MusicAddEvent {
    private LocalMusicInfo localMusicInfo;
}
