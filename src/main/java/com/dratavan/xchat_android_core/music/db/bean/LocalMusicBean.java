/*
 * Room table of songs found on the device, indexed on songId. Lombok generates the accessors,
 * equals/hashCode and the no-arg constructor Room needs.
 */
package com.dratavan.xchat_android_core.music.db.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 本地歌曲
 */
@NoArgsConstructor
@Entity(indices = {@Index(value = {"songId"})})
@Data
public class LocalMusicBean {
    // Zero at insert lets Room assign the next row id.
    @PrimaryKey(autoGenerate = true)
    private long id = 0;

    private long localId = 0;

    private String songId;

    private String songName;

    /**
     * 专辑名称
     */
    private String albumName;

    private String artistName;

    private String localUri;

    private String year;

    private long duration;

    // UI selection flag; @Ignore keeps it out of the table.
    @Ignore
    private boolean selected;
}
