/*
 * Keeps a list and its pull-to-refresh spinner in step with a list view model. setViewModel stores
 * the model and sets flag 5. executeBindings registers five observable fields of the model
 * (loading, throwable, isLode, data, loadData) in local slots 0 to 4. A change in one of those
 * slots reaches onFieldChange, which sets that slot's dirty bit and returns true so the base class
 * schedules a rebind. executeBindings then passes data, loadData, isLode, throwable and pageSize
 * to RvAdapter.bindRvData, and passes loading to setRefreshing.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class RefreshListBindingImpl extends BaseListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are found by id; all three slots are located by their tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final com.dratavan.erban.common.widget.StatusLayout statusLayout;

    public RefreshListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the status layout at 0, the refresh layout at 1 and the list at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RefreshListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching the onFieldChange cases 0 to 4 and the
        // updateRegistration calls.
        super(bindingComponent, root, 5
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            );
        this.statusLayout = (com.dratavan.erban.common.widget.StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // invalidateAll sets flag 6, which lies inside every mask, so the first pass registers all
        // fields and binds both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 29 is the viewModel variable id; any other id returns false.
        if (29 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.dratavan.erban.base.BaseListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 5 (0x20) lies in both the 0x61 and 0x7e masks, so a new model re-reads every
            // field, moves the registrations and rebinds both views.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used in updateRegistration; an unknown slot returns
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onThrowableChanged((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return onIsLodeChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onDataChanged((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId
                );
            case 4 :
                return onLoadDataChanged((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId
                );
        }
        return false;
    }
    private boolean onLoadingChanged(android.databinding.ObservableBoolean viewModelLoading, int fieldId) {
        // fieldId 0 means the observable as a whole changed; any other field id is ignored and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onThrowableChanged(android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsLodeChanged(android.databinding.ObservableBoolean viewModelIsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged(android.databinding.ObservableArrayList<java.lang.Object> viewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadDataChanged(android.databinding.ObservableArrayList<java.lang.Object> viewModelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.databinding.ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        java.lang.Throwable viewModelThrowableGet = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        boolean viewModelIsLodeGet = false;
        android.databinding.ObservableArrayList<java.lang.Object> viewModelData = null;
        // pageSize is a plain field, not an observable, so a change to it alone is picked up only
        // when another bit in 0x7e triggers the read.
        int viewModelPageSize = 0;
        android.databinding.ObservableArrayList<java.lang.Object> viewModelLoadData = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the lock lets a field change that arrives after this point
            // set its bit again for the next pass.
            mDirtyFlags = 0;
        }
        com.dratavan.erban.base.BaseListViewModel viewModel = this.viewModel;
        // 0x7f is all seven flags, so any dirty bit enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 combines flag 0 (loading), flag 5 (model) and flag 6 (invalidateAll).
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // This is called even with null, which drops any earlier watch on slot 0 when
                    // there is no model or no loading field.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
            // 0x7e covers flags 1 to 6. For example, a loadData change alone (0x10) enters here
            // but not the 0x61 block, so the spinner is left as it was.
            if ((dirtyFlags & 0x7eL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.throwable
                        viewModelThrowable = viewModel.throwable;
                        // read viewModel.isLode
                        viewModelIsLode = viewModel.isLode;
                        // read viewModel.data
                        viewModelData = viewModel.data;
                        // read viewModel.pageSize
                        viewModelPageSize = viewModel.pageSize;
                        // read viewModel.loadData
                        viewModelLoadData = viewModel.loadData;
                    }
                    // Each registration replaces the observable previously held in its slot, so a
                    // new model's fields take over slots 1 to 4.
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
        // batch finished
        if ((dirtyFlags & 0x7eL) != 0) {

            // Data, loadData, isLode, throwable and pageSize go to bindRvData together, with null
            // passed as the load-more listener; if the model is null, the lists and throwable are
            // null, isLode is false and pageSize is 0.
            com.dratavan.erban.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // With no model or no loading field, viewModelLoadingGet stays false and the spinner
            // is turned off.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.throwable
        flag 2 (0x4L): viewModel.isLode
        flag 3 (0x8L): viewModel.data
        flag 4 (0x10L): viewModel.loadData
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
