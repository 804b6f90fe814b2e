/*
 * Drives a swipe-to-refresh list from a BaseListViewModel. setViewModel and the observable
 * callbacks each set a bit in dirtyFlags and request a rebind. executeBindings then takes and
 * clears the bits, re-reads the model, moves listeners onto its current observables and updates
 * only the views whose inputs changed. Bits: 0x1 loading, 0x2 throwable, 0x4 isLode, 0x8 data,
 * 0x10 loadData, 0x20 view model, 0x40 full invalidate.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.base.BaseListViewModel;
import com.dratavan.erban.bindadapter.RvAdapter;
import com.dratavan.erban.common.widget.StatusLayout;

public class ListBinding extends BaseListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No lookups by id: all three slots are filled from views carrying binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final StatusLayout statusLayout;
    /**
     * Initially all ones; the constructor's invalidateAll replaces this with 0x40.
     */
    private long dirtyFlags = -1L;

    public ListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable slots, matching the registration ids 0 to 4 used in
        // executeBindings and switched on in onFieldChange.
        super(bindingComponent, root, 5
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
        );
        this.statusLayout = (StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 29 is the id that setViewModel itself announces. Any other id leaves the binding
        // unchanged and returns false.
        if (29 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only 0x20 is set, but that bit is in both the 0x61 and 0x7e masks, so a new model
            // rebinds both views. The old model's observables lose their listeners when
            // executeBindings re-registers slots 0 to 4.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each case maps it to its own
        // dirty bit. Returning true schedules a rebind; returning false ignores the change.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onThrowableChanged((ObservableField<Throwable>) object, fieldId);
            case 2:
                return onLodeChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onDataChanged((ObservableArrayList<?>) object, fieldId);
            case 4:
                return onLoadDataChanged((ObservableArrayList<?>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean viewModelLoading, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-value change that ObservableBoolean.set reports; any other
            // property id is ignored.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onThrowableChanged(ObservableField<Throwable> viewModelThrowable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLodeChanged(ObservableBoolean viewModelIsLode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDataChanged(ObservableArrayList<?> viewModelData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLoadDataChanged(ObservableArrayList<?> viewModelLoadData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and zero the flags under the same lock the callbacks use. A bit set by another
        // thread during this pass is then kept, and its callback requests the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseListViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        int viewModelPageSize = 0;
        ObservableArrayList viewModelLoadData = null;
        Throwable viewModelThrowableGet = null;
        ObservableField<Throwable> viewModelThrowable = null;
        ObservableArrayList viewModelData = null;
        ObservableBoolean viewModelIsLode = null;
        boolean viewModelIsLodeGet = false;

        // Example: a change to data alone leaves 0x8. Since 0x8 & 0x61 is 0, the loading block and
        // setRefreshing are skipped. Since 0x8 & 0x7e is 0x8, the list inputs are re-read and
        // bindRvData runs.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // This runs even when the model is null; passing null removes any listener left on
                // a previous model's loading flag.
                updateRegistration(0, viewModelLoading);
                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
            if ((dirtyFlags & 0x7eL) != 0) {
                if (viewModel != null) {
                    viewModelThrowable = viewModel.throwable;
                    viewModelIsLode = viewModel.isLode;
                    viewModelData = viewModel.data;
                    // pageSize is a plain int and is not observed, so a new value shows only when
                    // some other bit in 0x7e forces this read.
                    viewModelPageSize = viewModel.pageSize;
                    viewModelLoadData = viewModel.loadData;
                }
                updateRegistration(1, viewModelThrowable);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelLoadData);
                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = viewModelThrowable.get();
                }
                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
            }
        }
        if ((dirtyFlags & 0x7eL) != 0) {
            // With a null model, every argument here is null, false or 0.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (BaseQuickAdapter.RequestLoadMoreListener) null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // A null model or a null loading flag leaves this false, which turns the refresh
            // indicator off.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
}
