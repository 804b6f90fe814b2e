/*
 * Realm-persisted record of one local song, keyed by localId through the primary key annotation,
 * with a flag for player list membership.
 */
package com.dratavan.xchat_android_core.music.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 播放器里的一首本地歌曲（Realm 存储），localId 为媒体库里的ID，isInPlayerList 标记是否在播放列表
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LocalMusicInfo extends RealmObject {
    /**
     * As a Realm primary key, two records with the same localId cannot coexist in one Realm.
     */
    @PrimaryKey
    private long localId;

    private String songId;

    private String songName;

    private String albumName;

    private String artistName;

    private String localUri;

    private String year;

    private long duration;

    private boolean isInPlayerList;
}
