/*
 * Loads local music from the database page by page, counts the stored tracks, and deletes or plays
 * single tracks. pageIndex starts at 1 and moves forward only after a non-empty page, so the next
 * loadPage asks for the following page. reload resets it to 1 and fetches the first page and the
 * count again. Results reach the view only while it is attached.
 */
package com.dratavan.tutu.music.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.music.view.ILocalMusicListView;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalMusicListPresenter extends BaseMvpPresenter<ILocalMusicListView> {

    /**
     * Holds the number of the next page to load.
     */
    private volatile AtomicInteger pageIndex = new AtomicInteger(1);

    private Disposable loadDisposable;

    public void loadPage() {
        // Disposes any load still running, so only the newest request reports to the view.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        loadDisposable = LocalMusicDbModel.getInstance()
                .getLocalMusicBeans(pageIndex.get())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers())
                .subscribe((List<LocalMusicBean> localMusicBeans, Throwable throwable) -> onLoadResult(localMusicBeans, throwable));

    }

    private void onLoadResult(List<LocalMusicBean> localMusicBeans, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable == null) {
            // The view gets the page number that was just loaded, because the increment happens
            // afterwards. For example, 20 rows from page 1 report page 1 and set pageIndex to 2,
            // and an empty page 2 reports page 2 and leaves pageIndex at 2.
            getMvpView().onGetListSuccess(localMusicBeans, pageIndex.get());
            if (!ListUtils.isEmpty(localMusicBeans)) {
                pageIndex.incrementAndGet();
            }
        } else {
            getMvpView().onGetListFail(throwable.getMessage());
        }
    }

    /**
     * Returns true at once; the delete runs asynchronously and its outcome is reported only
     * through onDeleteResult.
     */
    public boolean deleteMusic(final LocalMusicBean musicBean, int position) {
        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                // Deletes rows by local URI and emits the number of rows removed.
                emitter.onSuccess(AppDataBase.getInstance().getLocalMusicDao().deleteByLocalUri(musicBean.getLocalUri()));
            }
        })
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((Integer integer, Throwable throwable) -> onDeleteResult(musicBean, position, integer, throwable));
        return true;
    }

    private void onDeleteResult(LocalMusicBean musicBean, int position, Integer integer, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable == null) {
            getMvpView().onDeleteSuccess(musicBean, position);

            // After the view is told of the delete, playback stops if the deleted track is the one
            // currently playing.
            if (PlayerModel.get().isCurrent(musicBean)) {
                PlayerModel.get().stop();
            }
        } else {
            getMvpView().onDeleteFail(throwable.getMessage());
        }
    }

    public void playMusic(LocalMusicBean item, int position) {
        PlayerModel.get().play(item);
    }

    /**
     * The page is reset before loading, so the first page is requested again and the count is
     * refreshed with it.
     */
    public void reload() {
        pageIndex.set(1);
        loadPage();
        loadCount();
    }

    public void loadCount() {
        LocalMusicDbModel.getInstance()
                .getLocalMusicCount()
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<Integer, Throwable>() {
                    @Override
                    public void accept(Integer integer, Throwable throwable) throws Exception {
                        onCountResult(integer, throwable);
                    }

                    public void onCountResult(Integer localMusicBeans, Throwable throwable) throws Exception {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (throwable == null) {
                            // A null count is reported as 0.
                            getMvpView().onGetCountSuccess(localMusicBeans == null ? 0 : localMusicBeans);
                        } else {
                            getMvpView().onGetCountFail(throwable.getMessage());
                        }
                    }
                });
    }
}
