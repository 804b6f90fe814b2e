/*
 * Room database over the local_songs and songs tables, reached through its two DAO getters and
 * opened lazily as one instance per process.
 */
package com.dratavan.tutu.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.bean.SongBean;
import com.dratavan.xchat_android_core.music.db.dao.LocalMusicDao;
import com.dratavan.xchat_android_core.music.db.dao.SongDao;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * 本地歌曲库：扫描到的本地歌曲和共享曲库加入的歌曲
 */
@Database(entities = {LocalMusicBean.class, SongBean.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    private static final String DB_NAME = "music.db";

    // volatile makes a fully built instance visible to threads that read it without the lock.
    private static volatile AppDataBase instance;

    public static AppDataBase getInstance() {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                // The second check inside the lock keeps two threads that both saw null from
                // building two databases; the app context is used so no activity is held.
                if (instance == null) {
                    instance = Room.databaseBuilder(BasicConfig.INSTANCE.getAppContext(), AppDataBase.class, DB_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract LocalMusicDao getLocalMusicDao();

    public abstract SongDao getSongDao();
}
