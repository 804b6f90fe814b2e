/*
 * Maps LocalMusicBean objects to and from rows of the local_songs table through Room. Inserts,
 * batch inserts, the clear-all delete and the per-URI delete each run synchronously on the
 * caller's thread, inside their own transaction on the shared RoomDatabase. The two delete
 * statements are compiled once and reused through acquire/release. getLocalMusicList (both forms),
 * findByLocalId and getCount bind their arguments when called, but the query runs only when the
 * returned Single is subscribed. Every method that returns beans fills all ten columns into a new
 * LocalMusicBean in the same way.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements LocalMusicDao over the local_songs table. Each write runs in its own transaction on
 * __db. The list, lookup and count methods that return y do their cursor work inside a Callable
 * passed to Single.b. checkExist and getLocalMusicListAsyn query directly on the caller's thread.
 */
public class LocalMusicDao_Impl implements LocalMusicDao {
  /**
   * Shared database handle; every query below runs on it, and each write opens and closes its own
   * transaction on it.
   */
  private final RoomDatabase __db;
  /**
   * Builds and binds the insert statement for a LocalMusicBean; both insert methods go through it,
   * so column order here governs both.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalMusicBean;
  /**
   * Compiled on first acquire and reused afterwards; each use pairs acquire with release in a
   * finally block so the cached statement is not handed out twice at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalUri;

  public LocalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusicBean = new EntityInsertionAdapter<LocalMusicBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid: a bean with id
        // 0 gets the next free id, while a bean with id 5 is stored as 5. OR ROLLBACK makes a
        // constraint conflict undo the whole surrounding transaction and throw.
        return "INSERT OR ROLLBACK INTO `local_songs`(`id`,`local_id`,`song_id`,`song_name`,`album_name`,`artist_name`,`local_uri`,`year`,`duration`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicBean value) {
        // Bind indexes must follow the column list in createQuery, from id at 1 to selected at 10;
        // reordering either one alone would write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLocalId());
        // The nullable String fields are never passed to bindString as null; a missing value is
        // written as SQL NULL instead.
        if (value.getSongId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongId());
        }
        if (value.getSongName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSongName());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumName());
        }
        if (value.getArtistName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtistName());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalUri());
        }
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getYear());
        }
        // Duration is bound as a long exactly as held by the bean, with no unit conversion.
        stmt.bindLong(9, value.getDuration());
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; every read below treats
        // any nonzero value as true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_songs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByLocalUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from local_songs where local_uri=?";
        return _query;
      }
    };
  }

  @Override
  public Long insertLocalMusicBean(final LocalMusicBean bean) {
    // The explicit transaction gives OR ROLLBACK something to undo on conflict. The value returned
    // is the rowid of the inserted row, which is the id when the bean's id was 0.
    this.__db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfLocalMusicBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> batchInsertLocalMusicBean(final List<LocalMusicBean> list) {
    this.__db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a conflict on any item also rolls back the
      // items inserted before it. Ids come back in the same order as the input list.
      List<Long> _result = __insertionAdapterOfLocalMusicBean.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearAll() {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // no other caller can reuse it midway.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 when the table is already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public int deleteByLocalUri(final String url) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalUri.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null url binds NULL, and local_uri = NULL matches no row in SQL, so the call deletes
      // nothing and returns 0.
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLocalUri.release(_stmt);
    }
  }

  @Override
  public Single<List<LocalMusicBean>> getLocalMusicList(int begin, int pageSize) {
    // LIMIT ?, ? is SQLite's offset, count form. For example, begin 20 and pageSize 10 return the
    // 21st to 30th rows, with the highest id first. ID matches the column id because SQLite column
    // names ignore case.
    final String _sql = "SELECT * FROM local_songs ORDER BY ID DESC LIMIT ?, ?";
    // Arguments are bound now, when the method is called, so later changes to begin or pageSize do
    // not affect a Single already returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, begin);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    // Nothing touches the database until subscription. The query then runs on whatever thread or
    // scheduler subscribes, and each new subscription reruns it with the same bound statement.
    return Single.fromCallable(new Callable<List<LocalMusicBean>>() {
      @Override
      public List<LocalMusicBean> call() throws Exception {
        // Room's query checks that it is not on the main thread, if that check is enabled, so the
        // subscriber must supply a background scheduler.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per query rather than once per row.
          // getColumnIndexOrThrow throws if the table lacks any of these columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          // The list is presized to the row count. An empty table yields an empty list, not an
          // error.
          final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalMusicBean _item;
            _item = new LocalMusicBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _item.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _item.setAlbumName(_tmpAlbumName);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            _item.setArtistName(_tmpArtistName);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            // Any nonzero stored value reads back as selected, matching the 1/0 written on insert.
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement returns to Room's pool only when this Callable is finalized, which is
      // why resubscribing the Single can still use it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalMusicBean>> getLocalMusicList() {
    // Same mapping as the paged overload, but with no limit: the whole table, newest id first,
    // read on subscription.
    final String _sql = "SELECT * FROM local_songs ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<LocalMusicBean>>() {
      @Override
      public List<LocalMusicBean> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalMusicBean _item;
            _item = new LocalMusicBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _item.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _item.setSongName(_tmpSongName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _item.setAlbumName(_tmpAlbumName);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            _item.setArtistName(_tmpArtistName);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _item.setLocalUri(_tmpLocalUri);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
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

  @Override
  public List<LocalMusicBean> getLocalMusicListAsyn() {
    // Unlike getLocalMusicList, this runs the query at once on the caller's thread and returns the
    // list directly rather than a Single.
    final String _sql = "SELECT * FROM local_songs ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
      final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
      final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      // Presized from the row count; an empty table gives an empty list.
      final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalMusicBean _item;
        _item = new LocalMusicBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final String _tmpSongId;
        _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
        _item.setSongId(_tmpSongId);
        final String _tmpSongName;
        _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        _item.setSongName(_tmpSongName);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _item.setAlbumName(_tmpAlbumName);
        final String _tmpArtistName;
        _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
        _item.setArtistName(_tmpArtistName);
        final String _tmpLocalUri;
        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
        _item.setLocalUri(_tmpLocalUri);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.setSelected(_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the statement is released right after the cursor closes, since no deferred Callable
      // still needs it.
      _statement.release();
    }
  }

  @Override
  public Single<LocalMusicBean> findByLocalId(long localId) {
    // If several rows share a local_id, only the first row the cursor yields is mapped; the rest
    // are ignored.
    final String _sql = "SELECT * FROM local_songs WHERE local_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Single.fromCallable(new Callable<LocalMusicBean>() {
      @Override
      public LocalMusicBean call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfSongName = _cursor.getColumnIndexOrThrow("song_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfArtistName = _cursor.getColumnIndexOrThrow("artist_name");
          final int _cursorIndexOfLocalUri = _cursor.getColumnIndexOrThrow("local_uri");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
          final LocalMusicBean _result;
          // moveToFirst is false when no row matches, which leaves _result null and leads to the
          // exception below.
          if(_cursor.moveToFirst()) {
            _result = new LocalMusicBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _result.setLocalId(_tmpLocalId);
            final String _tmpSongId;
            _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            _result.setSongId(_tmpSongId);
            final String _tmpSongName;
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            _result.setSongName(_tmpSongName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _result.setAlbumName(_tmpAlbumName);
            final String _tmpArtistName;
            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
            _result.setArtistName(_tmpArtistName);
            final String _tmpLocalUri;
            _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            _result.setLocalUri(_tmpLocalUri);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            _result.setYear(_tmpYear);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _result.setSelected(_tmpSelected);
          } else {
            _result = null;
          }
          // A missing row becomes EmptyResultSetException, which the Single delivers as an error.
          // RxJava does not allow a Single to emit null.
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

  @Override
  public List<Long> checkExist(String songName, String url) {
    // Returns the ids of rows that match both name and URI; an empty list means there is no such
    // row. Because = NULL is never true in SQL, a null songName or url always gives an empty list.
    final String _sql = "select id from local_songs where song_name = ? and local_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (songName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, songName);
    }
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // The query runs immediately on the caller's thread, with no deferral.
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Column 0 is the only column selected, id; a NULL there is kept as a null element rather
        // than being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<Integer> getCount() {
    // count(*) yields one row even on an empty table, so an empty table gives 0, not an error.
    final String _sql = "select count(*) from local_songs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // As with the other Single methods, the count is taken at subscription time, so each
        // subscription sees the current size of the table.
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The count is read as int, so the table's size must fit within the int range.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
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
