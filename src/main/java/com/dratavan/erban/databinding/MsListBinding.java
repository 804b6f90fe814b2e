/*
 * Drives a swipe-to-refresh list from a BaseMsListViewModel, using the same dirty-bit scheme as
 * the plain list binding. Callbacks and setViewModel set bits and request a rebind.
 * executeBindings snapshots the bits, re-reads loading, throwable, isLode, data, loadData and
 * pageSize, and re-registers listeners on the observable ones. It then calls RvAdapter.bindRvData
 * for the list and setRefreshing for the SwipeRefreshLayout, each guarded by its own mask.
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
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMsListViewModel;
import com.dratavan.erban.bindadapter.RvAdapter;
import com.dratavan.erban.common.widget.StatusLayout;

public class MsListBinding extends BaseMsListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // This is the only view found by id. It fills slot 3, which the constructor hands to the
        // base as rootLayout, so that field holds the ll_empty_content view while the outer
        // StatusLayout sits in slot 0.
        sViewsWithIds.put(R.id.ll_empty_content, 3);
    }

    private final StatusLayout statusLayout;
    private long dirtyFlags = -1L;

    public MsListBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 StatusLayout, 1 SwipeRefreshLayout and 2 RecyclerView from binding tags,
        // and 3 from the id table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (android.widget.LinearLayout) bindings[3]
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
        );
        this.statusLayout = (StatusLayout) bindings[0];
        // Clears the tags that mapBindings read. The ll_empty_content view is not cleared here
        // because it was found by id.
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the full-invalidate bit. It lies in both the 0x61 and 0x7e masks, so the
            // first pass after construction updates both the list and the refresh indicator.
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
        // Only id 29, the one setViewModel announces, is accepted; other ids return false and
        // change nothing.
        if (29 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseMsListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.dratavan.erban.base.BaseMsListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting 0x20 alone rebinds both views, because 0x20 is in both masks.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 loading, 1 throwable, 2 isLode, 3
        // data, 4 loadData.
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
            // Only fieldId 0, the whole-value change, counts; other ids return false and schedule
            // nothing.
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
            // Adds, removes and replacements in the data list all arrive as fieldId 0 and set 0x8.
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
        // Copy and then zero the flags under the lock the callbacks use, so a bit set mid-pass
        // survives for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseMsListViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        int viewModelPageSize = 0;
        ObservableArrayList viewModelLoadData = null;
        Throwable viewModelThrowableGet = null;
        ObservableField<Throwable> viewModelThrowable = null;
        ObservableArrayList viewModelData = null;
        ObservableBoolean viewModelIsLode = null;
        boolean viewModelIsLodeGet = false;

        // Example: a new throwable sets 0x2. Since 0x2 & 0x61 is 0, the refresh state is not
        // touched. Since 0x2 & 0x7e is 0x2, all five list inputs are re-read and bindRvData is
        // called.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Re-registering on each pass moves the listener to the current model's loading
                // flag, or removes it when the model is null.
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
                    // pageSize is read once per pass and is not observed, so changing it alone
                    // does not trigger a rebind.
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
            // A null model sends null lists, false, a null throwable and 0 here.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (BaseQuickAdapter.RequestLoadMoreListener) null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // This is false unless a non-null loading flag reads true.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
}
