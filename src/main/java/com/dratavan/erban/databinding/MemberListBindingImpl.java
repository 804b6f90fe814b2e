/*
 * Resolves the member-list layout into the base fields and keeps the click listener attached to
 * contentLayout. Setting the listener sets bit 0x1, notifies observers and requests a rebind,
 * while invalidateAll sets bit 0x2 for a full pass. executeBindings copies and clears the flag
 * word under the lock, then reattaches the listener when either bit was set.
 */
package com.dratavan.erban.databinding;

import android.annotation.SuppressLint;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

@SuppressLint("RestrictedApi,Deprecation")
public class MemberListBindingImpl extends MemberListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1, contentLayout, is not in this table; mapBindings finds it by its binding tag,
        // which the constructor clears afterwards.
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.tv_member_count, 3);
        sViewsWithIds.put(R.id.srl_member_list, 4);
        sViewsWithIds.put(R.id.rv_member, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public MemberListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 for the root, 1 for contentLayout and 2 to 5 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MemberListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[4]
            , (com.dratavan.erban.base.TitleBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.contentLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first binding pass sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Example: from a clean state this leaves 0x1, and 0x1 & 0x3 = 1, so the next pass
            // reattaches the listener; a null listener is attached as null.
            mDirtyFlags |= 0x1L;
        }
        // 4 is the same id setVariable routes here.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing inside one lock means a setter that runs during the pass sets a
            // fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        if ((dirtyFlags & 0x3L) != 0) {

            this.contentLayout.setOnClickListener(clickListener);
        }
    }
}
