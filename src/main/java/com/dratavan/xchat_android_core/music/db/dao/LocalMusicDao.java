/*
 * Room data access for the LocalMusicBean table: inserts, counts, listings, lookups and deletes.
 * Methods that return Single run their query on subscription. The rest run on the calling thread.
 */
package com.dratavan.xchat_android_core.music.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface LocalMusicDao {

    /**
     * 批量插入到数据库
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> batchInsertLocalMusicBean(List<LocalMusicBean> music);

    /**
     * ABORT makes a key clash fail rather than replace, unlike the batch insert. It returns the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insertLocalMusicBean(LocalMusicBean music);

    @Query("SELECT COUNT(1) FROM LocalMusicBean")
    Single<Integer> getCount();

    @Query("SELECT * FROM LocalMusicBean")
    Single<List<LocalMusicBean>> getLocalMusicList();

    @Query("SELECT * FROM LocalMusicBean")
    List<LocalMusicBean> getLocalMusicListAsyn();

    /**
     * For example, offset 20 and pageSize 10 gives rows 21 to 30. With no ORDER BY, row order is
     * not fixed.
     */
    @Query("SELECT * FROM LocalMusicBean LIMIT :offset,:pageSize")
    Single<List<LocalMusicBean>> getLocalMusicList(int offset, int pageSize);

    @Query("SELECT * FROM LocalMusicBean WHERE songId=:songId or localUri = :localUri")
    List<Long> checkExist(String songId, String localUri);

    /**
     * If no row matches, Room's Single fails instead of emitting.
     */
    @Query("SELECT * FROM LocalMusicBean WHERE localId=:id")
    Single<LocalMusicBean> findByLocalId(long id);

    @Query("DELETE from LocalMusicBean")
    int clearAll();

    /**
     * Returns the number of rows removed, which is 0 when none match.
     */
    @Query("DELETE from LocalMusicBean WHERE localUri = :localUri")
    int deleteByLocalUri(String localUri);
}
