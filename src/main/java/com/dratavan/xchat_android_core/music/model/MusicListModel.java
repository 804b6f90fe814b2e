/*
 * Empty model kept as a lazy singleton: the holder class creates the single instance on the first
 * getInstance call, and the constructor is private.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_core.base.BaseModel;

public class MusicListModel extends BaseModel implements IMusicListModel {

    private static class SingletonHolder {
        private static final MusicListModel INSTANCE = new MusicListModel();
    }

    public static MusicListModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MusicListModel() {

    }
}
