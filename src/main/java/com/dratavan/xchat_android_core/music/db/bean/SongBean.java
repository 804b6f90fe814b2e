package com.dratavan.xchat_android_core.music.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 歌曲
 */
@NoArgsConstructor
@Data
@Entity
public class SongBean {

    /**
     * Leaving this at zero makes Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id = 0;

    /**
     * 歌曲Id
     */
    private int musicId;

    /**
     * 歌曲名称
     */
    private String songName;

    private String musicName;

    /**
     * 歌曲作者
     */
    private String author;

    /**
     * 点歌nick
     */
    private String nick;

    private String album;

    /**
     * 歌曲地址
     */
    private String localUri;

}
