/*
 * Binds a PrizeTypeViewModel to a list screen: RvAdapter.bindRvData receives its data, loadData,
 * isLode, throwable and pageSize for the recycler, its loading flag drives the refresh spinner,
 * and the close button gets the click listener. Each setter and each observable change raises a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes those bits and reruns only
 * the blocks whose masks they hit.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.dratavan.erban.BR;
import com.dratavan.erban.R;
import com.dratavan.erban.treasure_box.widget.PrizeTypeViewModel;

/**
 * Binding for activity_honour_box_prize: the views are found by id; the view model's list reaches
 * the recycler and its loading state the refresh layout, as ListBinding2 does for the prize list.
 */
public class RecyclerListBindingImpl extends RecyclerListBinding {

    /**
     * There are no included layouts. The three ids below map to slots 1 to 3 of the bindings
     * array, and slot 0 is the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.ib_close, 3);
    }

    private final LinearLayout mboundView0;
    private final View ibClose;

    public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots: loading, throwable, isLode, data and loadData of the view model.
        super(bindingComponent, root, 5
            , (RecyclerView) bindings[1]
            , (SwipeRefreshLayout) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ibClose = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 7 (0x80) is part of all three masks in executeBindings, so a full invalidation
            // reruns the loading, list and listener blocks.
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
        // Only the view model is accepted by id; any other id returns false, so the listener is
        // set only through setClickListener.
        if (BR.viewModel == variableId) {
            setViewModel((PrizeTypeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Flag 5 is covered only by mask 0xa0, so a new listener rewires the close button
            // without rebinding the list.
            mDirtyFlags |= 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(PrizeTypeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Flag 6 lies in both 0xc1 and 0xde, so a new view model rereads its loading flag and
            // list fields and moves every registration to the new observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 are the view model's observables, as registered in executeBindings; a
        // whole-value change (fieldId 0) raises the slot's flag.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 4) {
            synchronized (this) {
                // For example, a throwable change in slot 1 sets 0x2. Only mask 0xde contains that
                // bit, so the list is rebound and the refresh spinner is left alone.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPageSize = 0;
        boolean viewModelIsLodeGet = false;
        boolean viewModelLoadingGet = false;
        View.OnClickListener clickListener = mClickListener;
        PrizeTypeViewModel viewModel = mViewModel;
        ObservableArrayList viewModelData = null;
        Throwable viewModelThrowableGet = null;
        ObservableArrayList viewModelLoadData = null;

        // 0xc1 covers flags 0, 6 and 7: loading changed, a new view model, or a full invalidation.
        if ((dirtyFlags & 0xc1L) != 0) {
            ObservableBoolean viewModelLoading = null;
            if (viewModel != null) {
                viewModelLoading = viewModel.loading;
            }
            // Registers slot 0 on the current loading field so its later changes reach
            // onFieldChange; with null, the earlier registration is dropped.
            updateRegistration(0, viewModelLoading);
            if (viewModelLoading != null) {
                viewModelLoadingGet = viewModelLoading.get();
            }
        }
        // 0xde covers flags 1 to 4, 6 and 7. A change to any one list observable reloads all five
        // values, because bindRvData takes them together.
        if ((dirtyFlags & 0xdeL) != 0) {
            ObservableField<Throwable> viewModelThrowable = null;
            ObservableBoolean viewModelIsLode = null;
            if (viewModel != null) {
                viewModelThrowable = viewModel.throwable;
                viewModelIsLode = viewModel.isLode;
                viewModelData = viewModel.data;
                // pageSize is a plain int with no registration, so changing it alone triggers no
                // rebind; it is read again only on the next pass of this block.
                viewModelPageSize = viewModel.pageSize;
                viewModelLoadData = viewModel.loadData;
            }
            updateRegistration(1, viewModelThrowable);
            updateRegistration(2, viewModelIsLode);
            updateRegistration(3, viewModelData);
            updateRegistration(4, viewModelLoadData);
            if (viewModelThrowable != null) {
                viewModelThrowableGet = viewModelThrowable.get();
            }
            if (viewModelIsLode != null) {
                viewModelIsLodeGet = viewModelIsLode.get();
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.ibClose.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdeL) != 0) {
            com.dratavan.erban.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x80
     * before the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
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
