/*
 * Binds a list screen to a BaseListViewModel. Five observables of the model (loading, throwable,
 * data, loadData, isLode) are registered in slots 0 to 4, and each change sets its own bit in
 * mDirtyFlags. executeBindings takes and clears the bits, re-reads and re-registers only the
 * groups whose bits are set, then hands list data to RvAdapter.bindRvData and the loading flag to
 * the SwipeRefreshLayout. setViewModel sets bit 0x40 and invalidateAll sets 0x80, and each of
 * these refreshes both groups.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.base.BaseListViewModel;

public class ListViewBinding extends BaseListViewBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no id map, the three views come only from slots 0 to 2 of the mapped array, and the
     * constructor clears their tags.
     */
    private static final SparseIntArray viewIdMap = null;

    public ListViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private ListViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 provides registration slots 0 to 4, which updateRegistration
        // and onFieldChange use.
        super(bindingComponent, root, 5
                , (android.support.v7.widget.RecyclerView) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
        );
        this.recyclerView.setTag(null);
        this.emptyLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // On the first pass, bit 0x80 overwrites the all-ones start value and selects both the
        // list group and the refresh group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4: click listener variable, 28: view model variable
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (28 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the listener; no bit is set and no rebind is requested.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setViewModel(BaseListViewModel viewModel) {
        // Bit 0x40 falls inside both masks 0xc1 and 0xde, so a new model makes the next pass
        // re-read and re-register all five observables.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one passed to updateRegistration in executeBindings; a slot
        // outside 0 to 4 returns false.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onThrowableChanged((ObservableField<java.lang.Throwable>) object, fieldId);
            case 2:
                return onDataChanged((ObservableArrayList) object, fieldId);
            case 3:
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 4:
                return onIsLodeChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean object, int fieldId) {
        // Only fieldId 0 sets bit 0x1, and returning true tells the base class a rebind is needed.
        // Any other id returns false and asks for nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onThrowableChanged(ObservableField<java.lang.Throwable> object, int fieldId) {
        // Same pattern with bit 0x2, which falls under the list mask 0xde only.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDataChanged(ObservableArrayList object, int fieldId) {
        // Bit 0x4 means a change to the data list reaches bindRvData but not setRefreshing, since
        // 0x4 & 0xc1 is zero.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onLoadDataChanged(ObservableArrayList object, int fieldId) {
        // Bit 0x8, for loadData, belongs to the list group.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onIsLodeChanged(ObservableBoolean object, int fieldId) {
        // Bit 0x10, for isLode, belongs to the list group.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Locals default to null, false and 0, so a null view model passes empty values to
        // bindRvData and false to setRefreshing.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.erban.base.BaseListViewModel viewModel = mViewModel;
        boolean viewModelLoading = false;
        java.lang.Throwable viewModelThrowableGet = null;
        int viewModelPageIndex = 0;
        android.databinding.ObservableField viewModelThrowable = null;
        android.databinding.ObservableArrayList viewModelData2 = null;
        android.databinding.ObservableBoolean viewModelLoading2 = null;
        android.databinding.ObservableArrayList viewModelLoadData2 = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        boolean viewModelIsLodeGet = false;

        // 0xdf is the union of the group masks 0xc1 and 0xde; if neither group is dirty, nothing
        // is read.
        if ((dirtyFlags & 0xdfL) != 0) {

            // 0xc1 is 0x80 (full refresh), 0x40 (new model) and 0x1 (loading changed).
            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading2 = viewModel.loading;
                }
                // Re-registering on each pass moves the listener onto the current model's
                // observable. When there is no model, null is passed and slot 0 is cleared.
                updateRegistration(0, viewModelLoading2);

                if (viewModelLoading2 != null) {
                    // read viewModel.loading.get()
                    viewModelLoading = viewModelLoading2.get();
                }
            }
            // 0xde is 0x80 | 0x40 | 0x10 | 0x8 | 0x4 | 0x2, every bit except loading's. For
            // example, flags of 0x2 from a throwable change re-read all four list observables.
            if ((dirtyFlags & 0xdeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.throwable
                    viewModelThrowable = viewModel.throwable;
                    // read viewModel.data
                    viewModelData2 = viewModel.data;
                    // read viewModel.loadData
                    viewModelLoadData2 = viewModel.loadData;
                    // read viewModel.isLode
                    viewModelIsLode = viewModel.isLode;
                    // read viewModel.pageSize
                    viewModelPageIndex = viewModel.pageSize;
                }
                // These slots must match onFieldChange's cases: 1 is throwable, 2 is data, 3 is
                // loadData and 4 is isLode.
                updateRegistration(1, viewModelThrowable);
                updateRegistration(2, viewModelData2);
                updateRegistration(3, viewModelLoadData2);
                updateRegistration(4, viewModelIsLode);

                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = (java.lang.Throwable) viewModelThrowable.get();
                }
                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
            }
        }
        if ((dirtyFlags & 0xdeL) != 0) {
            // The model's pageSize, held in viewModelPageIndex, is passed as the page argument,
            // and the load-more listener is always null.
            com.dratavan.erban.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData2, viewModelLoadData2, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageIndex, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Runs for mask 0xc1 only, so list-only changes leave the spinner state alone.
            this.refreshLayout.setRefreshing(viewModelLoading);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
