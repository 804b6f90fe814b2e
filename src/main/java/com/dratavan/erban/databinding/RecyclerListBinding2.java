/*
 * Drives a swipe-refresh list from a BaseListViewModel by pushing the model's loading flag, error,
 * page data, load-more data, page size and listeners into the recycler view and refresh layout.
 * Five observables of the model are registered at local slots 0 to 4. When one of them changes,
 * onFieldChange routes to an update method that sets that slot's dirty bit, from 0x1 up to 0x10.
 * setViewModel sets 0x20 and invalidateAll sets 0x40. executeBindings snapshots and clears the
 * bits, re-reads only the model members whose masks are hit, re-registers the observables, and
 * then calls the adapters.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class RecyclerListBinding2 extends ListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the title bar is found by id; slots 1 and 2 (refresh layout and recycler view) come
        // from binding indexes, which is why their tags are cleared in the constructor.
        viewsWithIds.put(R.id.title_bar, 3);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public RecyclerListBinding2(DataBindingComponent bindingComponent, View root) {
        // The 4 is the array length, for indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private RecyclerListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 5 reserves the five observable slots used by updateRegistration(0)
        // through updateRegistration(4) in executeBindings.
        super(bindingComponent, root, 5
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            , (com.dratavan.erban.base.TitleBar) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit; it is part of masks 0x61, 0x7e and 0x60, so every
                // read and every adapter call runs.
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
        // Variable id 29 is the view model, the same id sent to notifyPropertyChanged; any other
        // id returns false.
        if (29 == variableId) {
            setViewModel((com.dratavan.erban.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.dratavan.erban.base.BaseListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in all three masks, so a new model, or null, causes every member to be
            // re-read and every view to be updated.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration; for example, a change to
        // the loading flag registered at slot 0 lands in updateLoading and sets 0x1.
        switch (localFieldId) {
            case 0 :
                return updateLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return updateThrowable((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return updateIsLode((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return updateData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 4 :
                return updateLoadData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    private boolean updateLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        // Only field id 0, a change to the whole value, sets the bit and returns true; any other
        // id returns false and marks nothing.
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
    /**
     * Slot 1: an error change sets 0x2, which falls inside mask 0x7e and so triggers bindRvData.
     */
    private boolean updateThrowable(android.databinding.ObservableField<java.lang.Throwable> ViewModelThrowable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2: a change to isLode sets 0x4, which also feeds bindRvData.
     */
    private boolean updateIsLode(android.databinding.ObservableBoolean ViewModelIsLode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3: a change to the data list sets 0x8.
     */
    private boolean updateData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4: a change to the load-more list sets 0x10.
     */
    private boolean updateLoadData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelLoadData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // These defaults are what the adapters receive when viewModel is null: null lists,
        // listeners and error, page size 0, and false flags, so setRefreshing(false) is applied.
        boolean viewModelIsLodeGet = false;
        android.databinding.ObservableArrayList viewModelLoadData = null;
        android.databinding.ObservableArrayList viewModelData = null;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        com.dratavan.erban.base.BaseListViewModel viewModel = this.viewModel;
        java.lang.Throwable viewModelThrowableGet = null;
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        int viewModelPageSize = 0;
        boolean viewModelLodingGet = false;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }


        // 0x7f is the union of all seven bits, so any pending change enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {



                // 0x61 combines the loading bit, the model bit and the full-refresh bit.
                if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Re-registers slot 0 on the current loading observable, or on null, so that
                    // changes to a replaced model's flag stop reaching this binding.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLodingGet = viewModelLoading.get();
                    }
                }
                // 0x7e is every bit except loading. For example, a data change (0x8) re-reads the
                // error, isLode, data, pageSize, loadData and the load-more listener, because
                // bindRvData takes all of them in one call.
                if ((dirtyFlags & 0x7eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.throwable
                        viewModelThrowable = viewModel.throwable;
                        // read viewModel.loadMoreListener
                        viewModelLoadMoreListener = viewModel.loadMoreListener;
                        // read viewModel.isLode
                        viewModelIsLode = viewModel.isLode;
                        // read viewModel.data
                        viewModelData = viewModel.data;
                        // read viewModel.pageSize
                        viewModelPageSize = viewModel.pageSize;
                        // read viewModel.loadData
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
                // 0x60 covers only a model change or a full refresh, because onRefreshListener is
                // a plain field and is never observed.
                if ((dirtyFlags & 0x60L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.onRefreshListener
                            viewModelOnRefreshListener = viewModel.onRefreshListener;
                        }
                }
        }
        // Uses the same mask as the read block above, so bindRvData only ever gets values read in
        // this pass.
        if ((dirtyFlags & 0x7eL) != 0) {

            com.dratavan.erban.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Runs only when the model changes or on a full refresh, which installs the current
            // refresh listener; it may be null.
            com.dratavan.erban.bindadapter.RvAdapter.refresh(this.refreshLayout, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // For example, when only the loading flag changes the flags are 0x1; of the three view
            // updates, only this line runs.
            this.refreshLayout.setRefreshing(viewModelLodingGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
