/*
 * Generated data binding for a layout whose root is a LinearLayout with ten views that have ids,
 * and no bound variables or expressions. The static table maps each id to its slot in the array
 * built by mapBindings, and the private constructor hands those slots to the superclass as typed
 * views. Because nothing is bound, the dirty flag only records that a rebind was requested:
 * invalidateAll sets it, hasPendingBindings reports it, and executeBindings clears it without
 * touching any view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.R;

public class ModelSelectBindingImpl extends RadioGroupBaseBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_model, 2);
        sViewsWithIds.put(R.id.radio_model_layout, 3);
        sViewsWithIds.put(R.id.radio_more, 4);
        sViewsWithIds.put(R.id.radio_cp, 5);
        sViewsWithIds.put(R.id.v_cp_model, 6);
        sViewsWithIds.put(R.id.tv_cp_model, 7);
        sViewsWithIds.put(R.id.radio_cp_layout, 8);
        sViewsWithIds.put(R.id.radio_man, 9);
        sViewsWithIds.put(R.id.radio_woman, 10);
    }
    // views
    private final LinearLayout mboundView0;

    public ModelSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root, so the ten mapped ids plus the root make the 11 slots requested from
        // mapBindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ModelSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the index registered for that id; for example, bindings[5] is radio_cp
        // and bindings[9] is radio_man. rbRight is radio_more (the normal room beside rbLeft's
        // radio_cp) and rbCenter radio_man (beside rbOther's radio_woman), as the screen uses them.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (com.dratavan.erban.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[6]
            );
        // Slot 0 holds the root LinearLayout; its tag is cleared after mapping, and setRootTag
        // then ties the root view to this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used, marking the whole layout as needing a rebind.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so any id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
