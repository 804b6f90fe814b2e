/*
 * Keeps the device's local music in the Room database and in an in-memory list. scanLocalMusic
 * starts an AsyncTaskScanMusicFile scan. When the scan completes, it reads page number page from
 * the database into localMusicInfoList and posts a RefreshLocalMusicEvent. isRefresh stops scans
 * from overlapping, and stopScanLocalMusic cancels both the task and the pending read. Separately,
 * scanLocalMusicBeans reads MediaStore audio rows, keeps only mp3 music longer than one second,
 * and can drop songs already stored. The other methods wrap DAO calls in Singles, some inside
 * explicit transactions.
 */
package com.dratavan.xchat_android_core.music.db.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.converter.LocalMusicBeanConverter;
import com.dratavan.xchat_android_core.music.event.RefreshLocalMusicEvent;
import com.dratavan.xchat_android_core.utils.AsyncTaskScanMusicFile;
import com.dratavan.xchat_android_core.utils.SongUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地音乐
 */
public class LocalMusicDbModel extends BaseModel implements ILocalMusicDbModel {
    public static final String SCHEME_FILE = "file://";
    /**
     * Minimum length in milliseconds. checkDuration needs a strictly longer track, so a track of
     * exactly 1000 ms is rejected.
     */
    public static final long DURATION_MIN = 1 * 1000;
    private Context context;
    private AsyncTaskScanMusicFile scanMediaTask;
    /**
     * volatile, so a change made on one thread is seen by isRefresh callers on another.
     */
    private volatile boolean isRefresh;
    /**
     * Its contents are replaced in place after each scan. getLocalMusicInfoList returns this same
     * object, so holders see later updates.
     */
    private List<LocalMusicBean> localMusicInfoList = new ArrayList<>();
    /**
     * Holds the subscription to the post-scan read, so stopScanLocalMusic can dispose it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Page number passed to queryLocalMusicBeanList after a scan. It starts at 0.
     */
    private AtomicInteger page = new AtomicInteger(0);

    private LocalMusicDbModel() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final LocalMusicDbModel INSTANCE = new LocalMusicDbModel();
    }

    public static LocalMusicDbModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void scanLocalMusic() {
        // A call made while a scan or its follow-up read is still pending does nothing.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        scanMediaTask = new AsyncTaskScanMusicFile(BasicConfig.INSTANCE.getAppContext(), 0, new AsyncTaskScanMusicFile.ScanMediaCallback() {
            @Override
            public void onProgress(int progress, String url, int pageIndex) {
            }

            @Override
            public void onComplete(boolean isCanceled) {
                // Runs whether or not the scan was cancelled, because isCanceled is not checked.
                LocalMusicDbModel.getInstance().queryLocalMusicBeanList(page.get())
                        .doOnSubscribe(disposable -> compositeDisposable.add(disposable))
                        .subscribe((localMusicBeen, throwable) -> {
                            if (throwable == null) {
                                // The flag is cleared only on success. On error it stays true, so
                                // later scanLocalMusic calls return early until stopScanLocalMusic
                                // resets it.
                                isRefresh = false;
                                // Clearing and refilling keeps the same list object that
                                // getLocalMusicInfoList handed out.
                                localMusicInfoList.clear();
                                localMusicInfoList.addAll(localMusicBeen);
                                EventBus.getDefault().post(new RefreshLocalMusicEvent());
                            } else {
                                throwable.printStackTrace();
                            }
                        });
            }

        });
        scanMediaTask.execute(BasicConfig.INSTANCE.getAppContext());
    }

    @Override
    public boolean isRefresh() {
        return isRefresh;
    }

    @Override
    public void stopScanLocalMusic() {
        if (isRefresh) {
            // Disposing the pending read stops its callback from overwriting the list or posting
            // the event after a stop.
            scanMediaTask.cancel(true);
            compositeDisposable.clear();
            isRefresh = false;
        }
    }

    public List<LocalMusicBean> getLocalMusicInfoList() {
        return localMusicInfoList;
    }

    @Override
    public Single<List<Long>> batchAddToDB(List<LocalMusicBean> localMusicBeans) {
        // No scheduler is applied, so this runs on the subscribing thread. The transaction is
        // committed only when the DAO returns a non-empty list of row ids. An empty list becomes
        // an error, and endTransaction then rolls back.
        return Single.create(emitter -> {
            AppDataBase.getInstance().beginTransaction();
            List<Long> rowId = AppDataBase.getInstance().getLocalMusicDao().batchInsertLocalMusicBean(localMusicBeans);
            if (!ListUtils.isEmpty(rowId)) {
                AppDataBase.getInstance().setTransactionSuccessful();
                emitter.onSuccess(rowId);
            } else {
                emitter.onError(new Throwable("error in adding"));
            }
            AppDataBase.getInstance().endTransaction();
        });
    }

    @Override
    public Single<LocalMusicInfo> queryByLocalId(long localId) {
        // Converts the found bean to a LocalMusicInfo and applies RxHelper's scheduler setup.
        return AppDataBase.getInstance().getLocalMusicDao().findByLocalId(localId)
                .flatMap((Function<LocalMusicBean, Single<LocalMusicInfo>>) localMusicBean -> Single.just(LocalMusicBeanConverter.toInfo(localMusicBean)))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<Integer> clearAll() {
        return Single.<Integer>create(emitter -> {
            AppDataBase.getInstance().beginTransaction();
            int rows = AppDataBase.getInstance().getLocalMusicDao().clearAll();
            // Deleting zero rows, as with an already empty table, is reported as an error and the
            // transaction is rolled back.
            if (rows > 0) {
                AppDataBase.getInstance().setTransactionSuccessful();
                emitter.onSuccess(rows);
            } else {
                emitter.onError(new Throwable("error delete"));
            }
            AppDataBase.getInstance().endTransaction();
        }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<LocalMusicBean>> queryLocalMusicBeanList() {
        // The map passes the list through unchanged.
        return AppDataBase.getInstance().getLocalMusicDao().getLocalMusicList()
                .map(new Function<List<LocalMusicBean>, List<LocalMusicBean>>() {
                    @Override
                    public List<LocalMusicBean> apply(List<LocalMusicBean> localMusicBeans) {
                        return localMusicBeans;
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<LocalMusicBean>> queryLocalMusicBeanList(int page) {
        // page counts from 1 with 20 rows per page. Page 1 reads offset 0, and page 3 reads offset
        // 40. No scheduler is applied here.
        return AppDataBase.getInstance().getLocalMusicDao().getLocalMusicList((page - 1) * 20, 20);
    }

    /**
     * @return when isDuplicating, onSubscribe code executes on io thread and songs already in the db are filtered out
     */
    public Single<List<LocalMusicBean>> scanLocalMusicBeans(boolean isDuplicating) {
        // The MediaStore query runs inside map, so it only happens on subscription.
        Single<List<LocalMusicBean>> single = Single.just(BasicConfig.INSTANCE.getAppContext())
                .map(new Function<Context, List<LocalMusicBean>>() {
                    @Override
                    public List<LocalMusicBean> apply(Context context) {
                        return queryLocalMusicList(context);
                    }
                });
        if (isDuplicating) {
            // subscribeOn moves both the MediaStore query and the per-song lookups below onto the
            // io scheduler. Without isDuplicating, the query runs on the subscriber's thread and
            // null entries stay in the list.
            single = single
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<LocalMusicBean>, List<LocalMusicBean>>() {
                        @Override
                        public List<LocalMusicBean> apply(List<LocalMusicBean> all) {
                            Iterator<LocalMusicBean> musicBeanIterator = all.iterator();
                            while (musicBeanIterator.hasNext()) {
                                LocalMusicBean bean = musicBeanIterator.next();
                                // Null entries are tracks that getLocalMusicBean rejected.
                                if (bean == null) {
                                    musicBeanIterator.remove();
                                    continue;
                                }
                                // Runs one database query per track. A track is dropped when a
                                // stored row matches both its song name and its local uri.
                                List<Long> exists = AppDataBase.getInstance().getLocalMusicDao()
                                        .checkExist(bean.getSongName(), bean.getLocalUri());
                                if (!ListUtils.isEmpty(exists)) {
                                    musicBeanIterator.remove();
                                }
                            }
                            return all;
                        }
                    });
        }
        return single;
    }

    public Single<List<LocalMusicBean>> scanLocalMusicBeans() {
        return scanLocalMusicBeans(true);
    }


    private List<LocalMusicBean> queryLocalMusicList(Context context) {
        List<LocalMusicBean> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Requests every column, sorted by TITLE_KEY.
            cursor = context.getContentResolver().
                    query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rejected rows come back as null and are still added. Only the isDuplicating
                    // path removes them.
                    dataList.add(getLocalMusicBean(cursor));
                }
            }

        } catch (Exception e) {
            // Rethrows any failure unchecked, keeping only the message. Inside the Single's map,
            // it reaches the subscriber as an error.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * @param cursor
     * @return music info and filter
     */
    private LocalMusicBean getLocalMusicBean(Cursor cursor) {
        // Any exception in this method yields null, so one bad row skips that track instead of
        // failing the whole scan.
        try {
            LocalMusicBean info = new LocalMusicBean();
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
            if (!checkDuration(duration))
                return null;

            int is_music = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC));
            if (!checkMusic(is_music))
                return null;

            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            if (null == url)
                return null;


            // Rejects paths with no dot or ending in a dot. Example: "/m/a.MP3" passes, because
            // the extension check ignores case, but "/m/a.flac" is rejected.
            if (!url.contains("."))
                return null;
            if (url.lastIndexOf(".") == url.length() - 1)
                return null;

            String type = url.substring(url.lastIndexOf(".") + 1);
            if (!"mp3".equalsIgnoreCase(type))
                return null;


            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            // Falls back to the display name when the title is null or blank.
            if (name == null || name.trim().isEmpty()) {
                name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
            }

            String singer = null;
            // Splits "Artist - Title" into singer "Artist" and name "Title". With more dashes only
            // the first two pieces are used, so "A-B-C" gives singer "A" and name "B". "Title-"
            // splits into a single piece, so strings[1] throws and the track becomes null.
            if (name != null && name.contains("-")) {
                String[] strings = name.split("-");
                name = strings[1].trim();
                singer = strings[0].trim();
            }

            info.setSongName(name);
            info.setYear(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR)));
            info.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)));
            info.setDuration(duration);

            // The ARTIST column is used only when the name had no dash.
            if (singer == null) {
                singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            }

            info.setArtistName(singer);
            info.setLocalUri(url);
            info.setLocalId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID)));
            // Each scan gives a track a fresh id.
            info.setSongId(SongUtils.generateThirdPartyId());
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param duration
     * @return duration more than 1 second
     */
    private boolean checkDuration(long duration) {
        return duration > DURATION_MIN;
    }

    /**
     * @param is_music
     * @return is music not other type music
     */
    private boolean checkMusic(int is_music) {
        // MediaStore sets IS_MUSIC to 1 for music files and 0 for other audio, such as ringtones.
        return is_music == 1;
    }

    /**
     * Same 1-based paging as queryLocalMusicBeanList(int).
     */
    public Single<List<LocalMusicBean>> getLocalMusicBeans(int page) {
        return queryLocalMusicBeanList(page);
    }

    public Single<Integer> getLocalMusicCount() {
        return AppDataBase.getInstance().getLocalMusicDao().getCount();
    }
}
