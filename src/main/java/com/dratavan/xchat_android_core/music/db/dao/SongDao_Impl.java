/*
 * Implements SongDao on a Room database. It inserts SongBean rows into the songs table, deletes
 * LocalMusicBean rows from local_songs by id, and reads songs back as RxJava Singles. The
 * constructor builds two adapters that hold the SQL and bind bean fields to its placeholders, and
 * both write methods run those adapters inside a transaction. The read methods bind their
 * arguments when called, but the query only runs when the returned Single is subscribed. Rows are
 * mapped back to SongBean setters by column name.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.bean.SongBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class SongDao_Impl implements SongDao {
  // The database that both adapters and both queries run against.
  private final RoomDatabase __db;

  // Built once and reused for every insert. It holds the INSERT OR REPLACE statement for songs.
  private final EntityInsertionAdapter __insertionAdapterOfSongBean;

  // Deletes rows by primary key only, so every other field of the given LocalMusicBean is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalMusicBean;

  public SongDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongBean = new EntityInsertionAdapter<SongBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. Any other id
        // replaces the stored row that has that id. Example: a bean with id 0 becomes a new row,
        // while a bean with id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `songs`(`id`,`music_id`,`song_name`,`music_name`,`author`,`nick`,`album`,`local_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongBean value) {
        // Placeholder positions must follow the column list in createQuery: 1 is id, 2 is
        // music_id, and 3 to 8 are the text columns in the same order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMusicId());
        // Each nullable text field is bound as SQL NULL when absent, so the column stores NULL
        // rather than a string.
        if (value.getSongName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongName());
        }
        if (value.getMusicName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusicName());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthor());
        }
        if (value.getNick() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNick());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbum());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalUri());
        }
      }
    };
    this.__deletionAdapterOfLocalMusicBean = new EntityDeletionOrUpdateAdapter<LocalMusicBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `local_songs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertSongBean(SongBean bean) {
    // setTransactionSuccessful is reached only if the insert did not throw. Otherwise
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSongBeanList(List<LocalMusicBean> bean) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each bean. All of them sit in this one
      // transaction, so if any delete throws, none are kept.
      __deletionAdapterOfLocalMusicBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<SongBean>> getPlayList(int skip, int take) {
    // LIMIT ?, ? is SQLite's offset-then-count form. skip is the number of rows passed over and
    // take is the row count. Example: skip 20 and take 20 return the 21st to 40th rows in id
    // order.
    final String _sql = "SELECT * FROM songs ORDER BY ID LIMIT ?, ?";
    // Takes a pooled statement with two arguments. It goes back to the pool in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, skip);
    _argIndex = 2;
    _statement.bindLong(_argIndex, take);
    // The query runs on each subscription, on the subscribing thread, and reuses the same bound
    // statement.
    return Single.fromCallable(new Callable<List<SongBean>>() {
      @Override
      public List<SongBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per query by name. A missing column throws before
          // any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("music_name");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          // Sized from the row count. A query with no rows yields an empty list, not an error.
          final List<SongBean> _result = new ArrayList<SongBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SongBean _item;
            _item = new SongBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpMusicId;
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _item.setMusicId(_tmpMusicId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpMusicName;
            _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            _item.setMusicName(_tmpMusicName);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _item.setAuthor(_tmpAuthor);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _item.setNick(_tmpNick);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _item.setAlbum(_tmpAlbum);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to the pool only when this callable is garbage collected, not after
      // each query, so repeated subscriptions can still use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<SongBean> findByMusicId(long musicId) {
    // Only the first row is used if several rows share a music_id.
    final String _sql = "SELECT * FROM songs WHERE music_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, musicId);
    return Single.fromCallable(new Callable<SongBean>() {
      @Override
      public SongBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMusicId = _cursor.getColumnIndexOrThrow("music_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfMusicName = _cursor.getColumnIndexOrThrow("music_name");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final SongBean _result;
          if(_cursor.moveToFirst()) {
            _result = new SongBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpMusicId;
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _result.setMusicId(_tmpMusicId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _result.setSongName(_tmpSongName);
            final String _tmpMusicName;
            _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            _result.setMusicName(_tmpMusicName);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            _result.setAuthor(_tmpAuthor);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _result.setNick(_tmpNick);
            final String _tmpAlbum;
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _result.setAlbum(_tmpAlbum);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _result.setLocalUri(_tmpLocalUri);
          } else {
            _result = null;
          }
          // A missing row reaches the subscriber as an EmptyResultSetException error. This is
          // needed because a Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
