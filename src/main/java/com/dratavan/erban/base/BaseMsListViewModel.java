/*
 * Pages a list in the same way as BaseListViewModel, but also composes RxHelper.handleSchedulers
 * and does not show a toast on error. It holds a binding passed to its constructor. It adds an
 * overload that binds the request to a lifecycle provider and subscribes to it.
 */
package com.dratavan.erban.base;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

public abstract class BaseMsListViewModel<V extends ViewDataBinding, D> {
    public int page = 1;
    public int pageSize = 20;
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableBoolean isLode = new ObservableBoolean(false);
    public ObservableArrayList<D> data = new ObservableArrayList<>();
    public ObservableArrayList<D> loadData = new ObservableArrayList<>();
    public ObservableField<Throwable> throwable = new ObservableField<>();
    /**
     * Set once by the constructor for subclasses to use.
     */
    public V mBinding;

    public BaseMsListViewModel(V binding) {
        this.mBinding = binding;
    }

    public Single<List<D>> loadData(boolean isLode) {
        this.isLode.set(isLode);
        // page and loading change as soon as loadData is called, before anything subscribes: a
        // refresh sets page 1, and a load-more from page 2 asks for 3.
        if (isLode) {
            page++;
        } else {
            page = 1;
            loading.set(true);
        }
        return getSingle()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doFinally(() -> {
                    loading.set(false);
                })
                .doOnSuccess(data -> {
                    throwable.set(null);
                    loadData.clear();
                    // loadData receives only the newest page, while data gathers every page since
                    // the last refresh.
                    loadData.addAll(data);

                    if (!isLode) {
                        this.data.clear();
                    }
                    this.data.addAll(data);
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable1) throws Exception {
                        loading.set(false);
                        if (isLode) {
                            page--;
                        }
                        // Errors are kept only in throwable and shown to nothing else here.
                        throwable.set(throwable1);
                    }
                });
    }

    public abstract Single<ServiceResult<List<D>>> getSingle();

    /**
     * Subscribes with no callbacks, so callers see the outcome only through data, loadData,
     * loading and throwable. The request stops following the provider's lifecycle.
     */
    public <E> void loadData(LifecycleProvider<E> provider, boolean isLode) {
        loadData(isLode)
                .compose(provider.bindToLifecycle())
                .subscribe();
    }
}
