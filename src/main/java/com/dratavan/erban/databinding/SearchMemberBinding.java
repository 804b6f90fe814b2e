/*
 * Binds the member-search layout onto RecyclerEditBinding's fields. mapBindings fills nine slots:
 * 5 to 8 by id, 0 to 4 by binding tag. The private constructor passes eight views up and keeps the
 * LinearLayout root. setClickListener marks bit 0x1 and requests a rebind. executeBindings gives
 * the listener to the confirm button, both images and the title when bit 0x1 or 0x2 is pending.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class SearchMemberBinding extends RecyclerEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.search_icon, 5);
        viewIds.put(R.id.search_edit, 6);
        viewIds.put(R.id.rv_member, 7);
        viewIds.put(R.id.diver, 8);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public SearchMemberBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 9, includes, viewIds
                )
        );
    }

    private SearchMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 is passed as a plain View and slot 6 as an EditText; root slot 0 is not passed up
        // but kept below.
        super(
                bindingComponent,
                root,
                0,
                (Button) bindings[4],
                (View) bindings[8],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (RecyclerView) bindings[7],
                (EditText) bindings[6],
                (ImageView) bindings[5],
                (TextView) bindings[3]
        );
        // Clears the binding tags on the four listener targets and the root, the views mapBindings
        // found by tag.
        this.confirmButton.setTag(null);
        this.topImage.setTag(null);
        this.closeImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 4 is handled; other ids return false.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Writes mClickListener, the field executeBindings reads.
        this.mClickListener = clickListener;
        synchronized (this) {
            // OR keeps any pending 0x2 so the first full pass still runs.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under one lock means a listener set mid-pass re-marks the flag
            // rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Example: flags 0x3 after construction plus a setter call give a nonzero mask, so the
        // button, both images and the title each get the same listener.
        if ((dirtyFlags & 0x3L) != 0) {
            confirmButton.setOnClickListener(clickListener);
            topImage.setOnClickListener(clickListener);
            closeImage.setOnClickListener(clickListener);
            titleText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (count 0), so there is nothing to react to and
        // false is returned.
        return false;
    }


}
