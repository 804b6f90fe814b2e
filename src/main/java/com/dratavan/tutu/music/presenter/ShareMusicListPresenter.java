/*
 * Loads pages of shared-music search results and downloads a chosen song into the app's music
 * folder, reporting both to an IShareMusicListView. A search resets the page counter, and each
 * page request marks every result with whether a matching row already exists in the local music
 * database. A download runs as a chain: downloadMusicFile saves the file, the media scanner is
 * told about it, the song is passed to ShareMusicListModel.addMusic and then addToLocalMusic, and
 * only the last step's result reaches onAddSuccess. Every subscription is bound to the presenter's
 * DESTROY event, and each view callback is skipped when no view is attached.
 */
package com.dratavan.tutu.music.presenter;

import android.content.Intent;
import android.net.Uri;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.community.download.DownloadModel;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.model.ShareMusicListModel;
import com.dratavan.xchat_android_core.music.view.IShareMusicListView;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ShareMusicListPresenter extends BaseMvpPresenter<IShareMusicListView> {

    /**
     * Next page to request, starting at 1. searchMusic replaces the object instead of resetting
     * it, so a request still in flight from an older search bumps its own counter and cannot move
     * the new search's page.
     */
    private volatile AtomicInteger pageIndex = new AtomicInteger(1);

    public void searchMusic(String keyWord) {
        pageIndex = new AtomicInteger(1);
        loadSearchPage(keyWord);
    }

    public void loadSearchPage(String keyWord) {
        // Captured once so the increment below lands on the counter this request started with,
        // even if searchMusic swaps pageIndex in the meantime.
        AtomicInteger index = pageIndex;
        int page = index.get();
        // observeOn(Schedulers.io()) moves the map step onto an IO thread, so the database lookup
        // for each result runs there and not on the thread that delivered the response.
        ShareMusicListModel.getInstance()
                .searchShareMusicList(keyWord, page)
                .observeOn(Schedulers.io())
                .map(new Function<List<ShareMusicInfo>, List<ShareMusicInfo>>() {
                    @Override
                    public List<ShareMusicInfo> apply(List<ShareMusicInfo> shareMusicInfos) throws Exception {
                        for (ShareMusicInfo info : shareMusicInfos) {
                            updateLocalStatus(info);
                        }
                        return shareMusicInfos;
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((List<ShareMusicInfo> infos, Throwable throwable) -> {
                    if (throwable == null) {
                        if (getMvpView() != null)
                            getMvpView().onGetDataSuccess(infos, page);
                        // The counter only advances on a non-empty page. If page 1 returns 20
                        // items, the next call asks for page 2; if page 2 comes back empty, the
                        // next call asks for page 2 again. A failure leaves the counter unchanged
                        // too.
                        if (!ListUtils.isEmpty(infos)) {
                            index.incrementAndGet();
                        }
                    } else {
                        if (getMvpView() != null)
                            getMvpView().onGetDataFail(throwable.getMessage());
                    }
                });
    }

    private void updateLocalStatus(ShareMusicInfo info) {
        if (info == null) return;
        // Marked as local when checkExist returns any rows for this song name and localUri pair;
        // an empty or null list leaves the flag false.
        info.setInLocalList(!ListUtils.isEmpty(AppDataBase.getInstance().getLocalMusicDao()
                .checkExist(info.getSongName(), info.getLocalUri())));
    }

    public void downloadMusic(ShareMusicInfo info) {
        if (info == null) return;
        // If the download itself fails, onAddFail gets a null info; failures after the file is
        // saved pass the downloaded copy.
        downloadMusicFile(info)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<ShareMusicInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ShareMusicInfo info) {
                        // let the media scanner pick up the downloaded file
                        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // info here is the copy emitted by downloadMusicFile, shadowing the
                        // parameter, so getLocalUri is the absolute path of the saved file.
                        intent2.setData(Uri.fromFile(new File(info.getLocalUri())));
                        BasicConfig.INSTANCE.getAppContext().sendBroadcast(intent2);
                        ShareMusicListModel.getInstance()
                                .addMusic(info.getMusicId())
                                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                                .compose(RxHelper.handleSchedulers())
                                .subscribe(new SingleObserver<String>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        Logger.i("downloadMusic onSuccess");
                                        // Set before addToLocalMusic is called and set again on
                                        // its success, so this copy stays flagged even when that
                                        // last step fails.
                                        info.setInLocalList(true);
                                        ShareMusicListModel.getInstance()
                                                .addToLocalMusic(info)
                                                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                                                .compose(RxHelper.handleSchedulers())
                                                .subscribe(new BiConsumer<LocalMusicBean, Throwable>() {
                                                    @Override
                                                    public void accept(LocalMusicBean bound, Throwable throwable) throws Exception {
                                                        if (getMvpView() == null)
                                                            return;
                                                        if (throwable == null) {
                                                            info.setInLocalList(true);
                                                            getMvpView().onAddSuccess(info, bound);
                                                        } else
                                                            getMvpView().onAddFail(info, throwable);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.e(e, "downloadMusic onError");
                                        if (getMvpView() != null) {
                                            getMvpView().onAddFail(info, e);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "downloadMusic onError");
                        if (getMvpView() != null) {
                            getMvpView().onAddFail(null, e);
                        }
                    }
                });
    }

    public Single<ShareMusicInfo> downloadMusicFile(ShareMusicInfo info) {
        // Path separators are replaced so the file stays inside the music folder: a music name
        // "a/b" becomes "a_b.mp3". String.valueOf turns a null name into the text null.
        String name = String.valueOf(info.getMusicName()).replace('/', '_').replace('\\', '_') + ".mp3";
        File dir = DirectoryHelper.get().getAppMuicDir();
        // With no directory, no download is attempted and the returned Single fails at once with a
        // message for the user.
        if (dir == null) {
            return Single.error(new Throwable("保存目录为空，请保证APP权限正常，并重启APP"));
        }
        // The entry's localUri is the download source. The string the download emits is ignored,
        // and a new ShareMusicInfo is built whose localUri points at the saved file, so the
        // caller's object is not changed.
        return DownloadModel.get().download(info.getLocalUri(), dir.getPath(), name)
                .flatMap(new Function<String, SingleSource<ShareMusicInfo>>() {
                    @Override
                    public SingleSource<ShareMusicInfo> apply(String s) throws Exception {
                        ShareMusicInfo localInfo = new ShareMusicInfo();
                        localInfo.setLocalUri(new File(dir, name).getAbsolutePath());
                        localInfo.setAlbum(info.getAlbum());
                        localInfo.setAuthor(info.getAuthor());
                        localInfo.setMusicId(info.getMusicId());
                        localInfo.setNick(info.getNick());
                        localInfo.setSongName(info.getSongName());
                        localInfo.setInLocalList(info.isInLocalList());
                        localInfo.setMusicName(info.getMusicName());
                        return Single.just(localInfo);
                    }
                });
    }
}
