/*
 * Concrete Room implementation of AppDataBase. createOpenHelper builds the open helper from Room's
 * configuration, and its delegate creates or drops both tables and the song_id index. onOpen keeps
 * the opened database and starts invalidation tracking for both tables. The two DAO getters each
 * lazily build one instance bound to this database.
 */
package com.dratavan.tutu.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.dratavan.xchat_android_core.music.db.dao.LocalMusicDao;
import com.dratavan.xchat_android_core.music.db.dao.LocalMusicDao_Impl;
import com.dratavan.xchat_android_core.music.db.dao.SongDao;
import com.dratavan.xchat_android_core.music.db.dao.SongDao_Impl;

/**
 * What Room's compiler makes for AppDataBase: the tables that LocalMusicDao_Impl and SongDao_Impl
 * read and write, and the two DAOs.
 */
public class AppDataBase_Impl extends AppDataBase {
    private volatile LocalMusicDao _localMusicDao;

    private volatile SongDao _songDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 matches the version in the @Database annotation on AppDataBase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `local_songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_id` INTEGER NOT NULL, `song_id` TEXT, `song_name` TEXT, `album_name` TEXT, `artist_name` TEXT, `local_uri` TEXT, `year` TEXT, `duration` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
                // This index statement has no IF NOT EXISTS guard and is only run together with
                // table creation.
                _db.execSQL("CREATE  INDEX `index_local_songs_song_id` ON `local_songs` (`song_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `music_id` INTEGER NOT NULL, `song_name` TEXT, `music_name` TEXT, `author` TEXT, `nick` TEXT, `album` TEXT, `local_uri` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `local_songs`");
                _db.execSQL("DROP TABLE IF EXISTS `songs`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database must be stored before the invalidation tracker is initialised on
                // it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
            }
        }, "app_database_v1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracked table names must match the ones created above, or changes to a table would go
        // unnoticed by observers.
        return new InvalidationTracker(this, "local_songs", "songs");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction; if either throws, setTransactionSuccessful is
            // skipped and endTransaction in finally rolls both back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `local_songs`");
            _db.execSQL("DELETE FROM `songs`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public LocalMusicDao getLocalMusicDao() {
        // Fast path without locking; the volatile field shows an already built DAO to any thread.
        if (_localMusicDao != null) {
            return _localMusicDao;
        }
        synchronized (this) {
            // Checked again under the lock so concurrent first calls share a single DAO instance.
            if (_localMusicDao == null) {
                _localMusicDao = new LocalMusicDao_Impl(this);
            }
            return _localMusicDao;
        }
    }

    @Override
    public SongDao getSongDao() {
        if (_songDao != null) {
            return _songDao;
        }
        synchronized (this) {
            // Same pattern as getLocalMusicDao, locking on this database instance.
            if (_songDao == null) {
                _songDao = new SongDao_Impl(this);
            }
            return _songDao;
        }
    }
}
