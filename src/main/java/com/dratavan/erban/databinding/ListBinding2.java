/*
 * Binds a pull-to-refresh list screen to a BaseListViewModel. The refresh spinner follows
 * viewModel.loading, RvAdapter.bindRvData gets data, loadData, isLode, throwable and pageSize, and
 * the back button gets the click listener. Five observables are registered under local field ids
 * 0–4, and a change reaches onFieldChange, which sets that field's dirty bit. The setters set bit
 * 0x20 (listener) or 0x40 (view model), and invalidateAll sets 0x80. executeBindings snapshots the
 * bits and uses masks so each view is touched only when something it depends on changed.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class ListBinding2 extends ListBaseBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 4–6 come by id. Slots 1–3 (back button, refresh layout, list) are found by tag
        // because they carry bindings.
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.iv_title, 5);
        sViewsWithIds.put(R.id.tv_tips, 6);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public ListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed fields, local ids 0–4. It must cover every id passed to
        // updateRegistration in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags of the tag-located views once mapBindings has found them.
        this.ibBack.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvList.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is inside every mask used below (0xdf, 0xc1, 0xde and 0xa0), so this forces
                // a full rebind of all three views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4: clickListener variable id, 29: viewModel variable id
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.dratavan.erban.base.BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 alone re-reads and re-registers all of the model's members. It leaves the
            // back button alone, because 0x40 is not in mask 0xa0.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 loading, 1 throwable, 2 isLode,
        // 3 data, 4 loadData. Any other slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onThrowableChanged((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return onLodeChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onDataChanged((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 4 :
                return onLoadDataChanged((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        // Only fieldId 0, the whole-value change these observables report, sets the bit. Returning
        // true lets the base class schedule a rebind, while any other fieldId is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThrowableChanged(android.databinding.ObservableField<java.lang.Throwable> ViewModelThrowable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 makes the next pass re-read throwable through mask 0xde.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLodeChanged(android.databinding.ObservableBoolean ViewModelIsLode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 feeds the same 0xde block as throwable and the lists.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDataChanged(android.databinding.ObservableArrayList<java.lang.Object> ViewModelData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A list change sets 0x8, so bindRvData runs again with the current lists.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadDataChanged(android.databinding.ObservableArrayList<java.lang.Object> ViewModelLoadData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x10 is handled exactly like data, through mask 0xde.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When viewModel is null these defaults (0, false, null) are still passed on, so
        // refreshing stops and bindRvData receives null lists and page size 0.
        int viewModelPageSize = 0;
        boolean viewModelIsLodeGet = false;
        boolean viewModelLoadingGet = false;
        android.view.View.OnClickListener clickListener = mClickListener;
        com.dratavan.erban.base.BaseListViewModel viewModel = mViewModel;
        ObservableArrayList viewModelData = null;
        java.lang.Throwable viewModelThrowableGet = null;
        ObservableArrayList viewModelLoadData = null;

        // 0xdf is every bit except 0x20. A listener-only change (dirty 0x20) therefore skips
        // reading the model entirely.
        if ((dirtyFlags & 0xdfL) != 0) {
            // 0xc1 covers the loading bit, the view-model bit and the full-rebind bit.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableBoolean viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Registering null drops any observable previously held in slot 0. A cleared or
                // replaced model therefore stops triggering rebinds through it.
                updateRegistration(0, viewModelLoading);
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
            // 0xde covers throwable, isLode, data, loadData, the view model and a full rebind. For
            // example, dirty 0x8 enters here but not the 0xc1 block, so loading is not re-read.
            if ((dirtyFlags & 0xdeL) != 0) {
                ObservableField viewModelThrowable = null;
                ObservableBoolean viewModelIsLode = null;
                if (viewModel != null) {
                    viewModelThrowable = viewModel.throwable;
                    viewModelIsLode = viewModel.isLode;
                    viewModelData = viewModel.data;
                    viewModelPageSize = viewModel.pageSize;
                    viewModelLoadData = viewModel.loadData;
                }
                // The registration slots must match the cases in onFieldChange, or changes would
                // set the wrong bit.
                updateRegistration(1, viewModelThrowable);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelLoadData);
                if (viewModelThrowable != null) {
                    viewModelThrowableGet = (java.lang.Throwable) viewModelThrowable.get();
                }
                if (viewModelIsLode != null) {
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
            }
        }
        // 0xa0 is the listener bit plus the full-rebind bit. For example, dirty 0x20 updates only
        // the back button.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.ibBack.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdeL) != 0) {
            // Uses the same 0xde mask as the read block, so every argument was freshly read in
            // this pass. A null load-more listener is passed.
            com.dratavan.erban.bindadapter.RvAdapter.bindRvData(this.rvList, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Shares mask 0xc1 with the read of loading, so the value is current. A null loading
            // observable leaves it false and stops the spinner.
            this.refreshLayout.setRefreshing(viewModelLoadingGet);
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
        flag 5 (0x20L): clickListener
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
