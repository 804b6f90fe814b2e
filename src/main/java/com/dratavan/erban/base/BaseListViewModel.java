/*
 * Loads a paged list through the subclass's getSingle(). loadData sets the page and flags when it
 * is called, then builds a cold Single that unwraps the ServiceResult with
 * RxHelper.handleBeanData. On success it keeps the latest page in loadData and adds it to data,
 * replacing data on a refresh. On error it shows a toast, rolls a load-more page back and stores
 * the error in throwable.
 */
package com.dratavan.erban.base;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

public abstract class BaseListViewModel<D> {
    /**
     * page changes before getSingle() is called, so getSingle() reads the page being requested.
     * For example, a refresh requests 1, then two load-mores request 2 and 3. A failed load-more
     * rolls page back, so the next one requests the same page.
     */
    public int page = 1;
    public int pageSize = 20;
    public ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * True while the latest request is a load-more and false for a refresh.
     */
    public ObservableBoolean isLode = new ObservableBoolean(false);
    public ObservableArrayList<D> data = new ObservableArrayList<>();
    public ObservableArrayList<D> loadData = new ObservableArrayList<>();
    public ObservableField<Throwable> throwable = new ObservableField<>();
    /**
     * Pull-to-refresh reloads from page 1, and the load-more listener below asks for the next
     * page.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> loadData(false).subscribe();
    public BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> loadData(true).subscribe();

    /**
     * Inside the lambdas below, isLode is this call's parameter and not the observable field of
     * the same name.
     */
    public Single<List<D>> loadData(boolean isLode) {
        this.isLode.set(isLode);
        if (isLode) {
            page++;
        } else {
            page = 1;
            // Only a refresh raises loading, so the refresh spinner does not show during
            // load-more.
            loading.set(true);
        }
        return getSingle()
                .compose(RxHelper.handleBeanData())
                .doFinally(() -> {
                    // doFinally clears loading after both success and error.
                    loading.set(false);
                })
                .doOnSuccess(data -> {
                    throwable.set(null);
                    // loadData holds just the last page: after page 3 returns 5 rows it holds
                    // those 5, while data holds all 45.
                    loadData.clear();
                    loadData.addAll(data);

                    if (!isLode) {
                        // A refresh discards the rows already gathered before adding the fresh
                        // first page.
                        this.data.clear();
                    }
                    this.data.addAll(data);
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable1) throws Exception {
                        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), throwable1.getMessage());
                        loading.set(false);
                        if (isLode) {
                            page--;
                        }
                        // The stored error stays until the next successful load clears it.
                        throwable.set(throwable1);
                    }
                });
    }

    public abstract Single<ServiceResult<List<D>>> getSingle();
}
