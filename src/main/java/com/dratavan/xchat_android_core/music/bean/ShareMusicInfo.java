/*
 * Plain data holder for one song from the shared library, with Lombok generating accessors,
 * equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.music.bean;

import lombok.Data;

/**
 * 共享曲库里的一首歌，inLocalList 标记是否已加入本地歌曲
 */
@Data
public class ShareMusicInfo {
    private int musicId;

    private String songName;

    private String musicName;

    private String author;

    private String nick;

    private String album;

    private String localUri;

    private boolean inLocalList;
}
