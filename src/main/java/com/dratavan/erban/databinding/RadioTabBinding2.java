/*
 * Binds the radio-tab layout. The public constructor has mapBindings walk the view tree into a
 * nine-slot array, and the private constructor picks slots into the parent's fields and calls
 * invalidateAll to queue a first pass. dirtyFlags, guarded by this object's lock, is the only
 * state the binding methods share. executeBindings only clears it.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratavan.erban.R;

public class RadioTabBinding2 extends RadioBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Maps layout ids to slots in the array mapBindings returns; slot 0 has no entry because
        // the root is found by its binding tag.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rg, 1);
        viewIds.put(R.id.rb_1, 2);
        viewIds.put(R.id.rb_2, 3);
        viewIds.put(R.id.rb_3, 4);
        viewIds.put(R.id.rg2, 5);
        viewIds.put(R.id.rb_time, 6);
        viewIds.put(R.id.rb_worth, 7);
        viewIds.put(R.id.viewpager, 8);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x2 before any
     * pass runs.
     */
    private long dirtyFlags = -1;

    public RadioTabBinding2(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 9, includes, viewIds
                )
        );
    }

    /**
     * Slot order differs from argument order: radio1 to radio3 are slots 2 to 4 and radio4 and
     * radio5 are slots 6 and 7. The groups are slots 1 and 5, and the root LinearLayout in slot 0
     * becomes container.
     */
    private RadioTabBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (RadioButton) bindings[2],
                (RadioButton) bindings[3],
                (RadioButton) bindings[4],
                (RadioButton) bindings[6],
                (RadioButton) bindings[7],
                (RadioGroup) bindings[1],
                (RadioGroup) bindings[5],
                (LinearLayout) bindings[0],
                (ViewPager) bindings[8]
        );
        // The root's binding tag is cleared to free its view tag; setRootTag then records this
        // binding on the root.
        this.container.setTag(null);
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
        // Only id 4 is accepted and cast to a click listener, where a value of another type throws
        // ClassCastException; any other id returns false.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener only; it sets no dirty bit and requests no rebind.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
