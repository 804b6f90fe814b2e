/*
 * Scans the device for local music and saves a chosen batch into the local music database, passing
 * results to the view. Both jobs run as Rx streams bound to the presenter's DESTROY event, and
 * their disposables are kept so they can be cancelled. A scanning flag blocks a second scan while
 * one is running, and the flag is cleared when the scan ends or is cancelled.
 */
package com.dratavan.tutu.music.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_core.music.view.IAddLocalMusicListView;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddLocalMusicListPresenter extends BaseMvpPresenter<IAddLocalMusicListView> {

    private Disposable scanDisposable;
    private Disposable addDisposable;

    /**
     * True from startScan until onScanResult or cancelScan.
     */
    private boolean scanning = false;

    public boolean isScanning() {
        return scanning;
    }

    public void cancelScan() {
        this.scanning = false;
        // Clears the flag before disposing, so a new scan can start even though this one never
        // reports back.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    public void startScan() {
        // A call made while a scan is running is ignored rather than starting a second scan.
        if (scanning) {
            return;
        }
        this.scanning = true;
        scanDisposable = LocalMusicDbModel.getInstance()
                .scanLocalMusicBeans()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers())
                .subscribe((List<LocalMusicBean> localMusicBeans, Throwable throwable) -> onScanResult(localMusicBeans, throwable));
    }

    private void onScanResult(List<LocalMusicBean> localMusicBeans, Throwable throwable) throws Exception {
        // Cleared before the view check, so a scan that ends while no view is attached still
        // allows a later startScan.
        scanning = false;
        if (getMvpView() == null) {
            return;
        }
        // The view is always told the scan has ended before it gets the success or failure result.
        getMvpView().onScanningComplete();
        if (throwable == null) {
            getMvpView().onScanningLocalMusicSuccess(localMusicBeans);
        } else {
            getMvpView().onScanningLocalMusicFail(throwable);
        }
    }

    public void addAllToDb(List<LocalMusicBean> localMusicBeans) {
        // Each call replaces the stored disposable, so only the latest batch is disposed on
        // destroy.
        addDisposable = LocalMusicDbModel.getInstance()
                .batchAddToDB(localMusicBeans)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchedulers())
                .subscribe((List<Long> dataList, Throwable throwable) -> onAddResult(dataList, throwable));
    }

    private void onAddResult(List<Long> dataList, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable == null) {
            getMvpView().addAllSuccess(dataList);
        } else {
            getMvpView().addAllFail(throwable);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels a running scan and a pending batch add before the base teardown.
        cancelScan();
        if (addDisposable != null && !addDisposable.isDisposed()) {
            addDisposable.dispose();
        }
        super.onDestroyPresenter();
    }

}
