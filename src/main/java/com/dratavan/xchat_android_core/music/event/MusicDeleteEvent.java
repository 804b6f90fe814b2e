/*
 * Lombok @Data event that carries the LocalMusicInfo of a song removed from the list.
 */
package com.dratavan.xchat_android_core.music.event;

import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;

import lombok.Data;

/**
 * Description：删除歌曲Event
 */
@Data
public class MusicDeleteEvent {

    private LocalMusicInfo localMusicInfo;

}
