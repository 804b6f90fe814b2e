/*
 * Client for the shared online music catalogue. It turns server responses into plain results or
 * errors and can store a shared song as a local music row. searchShareMusicList and addMusic call
 * the Retrofit Api through RxNet, unwrap ServiceResult in flatMap, and apply
 * RxHelper.handleSchedulers. addToLocalMusic converts a ShareMusicInfo into a LocalMusicBean and
 * inserts it in a database transaction unless a matching row already exists. checkUrl is a
 * separate blocking check that a URL serves non-empty MPEG audio.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ShareMusicListModel extends BaseModel implements IShareMusicListModel {

    private static class SingletonHolder {
        private static final ShareMusicListModel INSTANCE = new ShareMusicListModel();
    }

    public static ShareMusicListModel getInstance() {
        return ShareMusicListModel.SingletonHolder.INSTANCE;
    }

    private ShareMusicListModel() {
    }

    @Override
    public Single<List<ShareMusicInfo>> getShareMusicList(int pageNum) {
        // Listing is a search with an empty song name, so both paths share the same request and
        // error mapping.
        return searchShareMusicList("", pageNum);
    }

    @Override
    public Single<List<ShareMusicInfo>> searchShareMusicList(String songName, int pageNum) {
        // Page size is fixed at 20 per request.
        return RxNet.create(Api.class)
                .getMusicList(songName, pageNum, 20)
                .flatMap(listServiceResult -> {
                    // A null response, a failed result, and a success with null data each become a
                    // distinct error, so subscribers only ever see a non-null list on success.
                    if (listServiceResult != null) {
                        if (listServiceResult.isSuccess()) {
                            if (listServiceResult.getData() != null) {
                                return Single.just(listServiceResult.getData());
                            }
                            return Single.error(new Throwable("null data"));
                        } else {
                            return Single.error(new Throwable(listServiceResult.getMessage()));
                        }
                    } else {
                        return Single.error(new Throwable("error response"));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> addMusic(long musicId) {
        return RxNet.create(Api.class)
                .addMusic(musicId)
                .flatMap(result -> {
                    if (result != null) {
                        if (result.isSuccess()) {
                            // A successful result with null data is turned into an empty string,
                            // so onSuccess never receives null.
                            return Single.just(result.getData() != null ? result.getData() : "");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    } else {
                        return Single.error(new Throwable("error response"));
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    public Single<LocalMusicBean> addToLocalMusic(ShareMusicInfo musicInfo) {
        // The work runs when subscribed, on whatever thread RxHelper.handleSchedulers assigns.
        return Single.<LocalMusicBean>create(emitter -> {
            LocalMusicBean localMusicBean = convertToLocalMusicBean(musicInfo);
            // The existence check and the insert share one transaction. Ending it without
            // setTransactionSuccessful rolls back, so a failed insert leaves nothing behind.
            AppDataBase.getInstance().beginTransaction();
            List<Long> localMusicBeans = AppDataBase.getInstance().getLocalMusicDao()
                    .checkExist(localMusicBean.getSongName(), localMusicBean.getLocalUri());
            // A row that already has the same song name and URI is reported as an error, and no
            // duplicate is inserted.
            if (!ListUtils.isEmpty(localMusicBeans)) {
                emitter.onError(new RuntimeException("该共享音乐应该在本地"));
                AppDataBase.getInstance().endTransaction();
                return;
            }
            long result = AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(localMusicBean);
            // An insert id of 0 or less is treated as a failed insert.
            if (result <= 0) {
                emitter.onError(new RuntimeException("数据库插入失败"));
            } else {
                emitter.onSuccess(localMusicBean);
                AppDataBase.getInstance().setTransactionSuccessful();
            }
            AppDataBase.getInstance().endTransaction();
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Opens a connection and reads the headers on the calling thread, so this is blocking network
     * I/O.
     */
    public boolean checkUrl(String urlString) {
        try {
            URL myFileUrl = new URL(urlString);
            URLConnection conn = myFileUrl.openConnection();
            long downloadSize = conn.getContentLength();
            String fileType = conn.getContentType();
            // Returns true only for Content-Type "audio/mpeg" with a positive Content-Length. An
            // unknown length (-1), another type, or any exception returns false.
            if ("audio/mpeg".equals(fileType) && downloadSize > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Copies only the URI, song, album and artist; the album maps from getAlbum and the artist
     * from getAuthor.
     */
    private LocalMusicBean convertToLocalMusicBean(ShareMusicInfo keepMusicInfo) {
        LocalMusicBean localMusicBean = new LocalMusicBean();
        localMusicBean.setLocalUri(keepMusicInfo.getLocalUri());
        localMusicBean.setSongName(keepMusicInfo.getSongName());
        localMusicBean.setAlbumName(keepMusicInfo.getAlbum());
        localMusicBean.setArtistName(keepMusicInfo.getAuthor());
        return localMusicBean;
    }

    interface Api {
        @FormUrlEncoded
        @POST("/api/music/list")
        Single<ServiceResult<List<ShareMusicInfo>>> getMusicList(@Field("songName") String songName, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/api/music/add")
        Single<ServiceResult<String>> addMusic(@Field("musicId") long musicId);
    }
}
