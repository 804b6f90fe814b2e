/*
 * Copies a Room row of the local song library field by field into a new song object for the
 * player.
 */
package com.dratavan.xchat_android_core.music.db.converter;

import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

/**
 * 本地歌曲库的一行（Room）转成播放器用的歌曲（Realm）
 */
public class LocalMusicBeanConverter {

    /**
     * Returns null for null input. isInPlayerList is not copied, so it keeps its default of false
     * on the new object.
     */
    public static LocalMusicInfo toInfo(LocalMusicBean bean) {
        if (bean == null) {
            return null;
        }
        LocalMusicInfo info = new LocalMusicInfo();
        info.setLocalId(bean.getLocalId());
        info.setSongId(bean.getSongId());
        info.setSongName(bean.getSongName());
        info.setAlbumName(bean.getAlbumName());
        info.setArtistName(bean.getArtistName());
        info.setLocalUri(bean.getLocalUri());
        info.setYear(bean.getYear());
        info.setDuration(bean.getDuration());
        return info;
    }
}
