/*
 * Binds a two-group radio tab layout to BaseRadioTabBinding's view fields; it has no observable
 * fields and binds no values. The public constructor maps nine slots through viewIdMap, and the
 * private one casts them into the base fields. invalidateAll marks bit 0x2, so hasPendingBindings
 * stays true until executeBindings clears the flags.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class RadioTabBinding extends BaseRadioTabBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 is absent because it is the root LinearLayout, which is passed as tabContainer.
        viewIdMap.put(R.id.rg, 1);
        viewIdMap.put(R.id.rb_1, 2);
        viewIdMap.put(R.id.rb_2, 3);
        viewIdMap.put(R.id.rb_3, 4);
        viewIdMap.put(R.id.rg2, 5);
        viewIdMap.put(R.id.rb_time, 6);
        viewIdMap.put(R.id.rb_worth, 7);
        viewIdMap.put(R.id.viewpager, 8);
    }

    public RadioTabBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots hold indices 0 through 8, and the highest is the ViewPager at 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private RadioTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of id order. rb_1 to rb_3 at slots 2 to 4 come first, then rb_time
        // at 6 and rb_worth at 7 become radioButton4 and radioButton5.
        super(bindingComponent, root, 0
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.RadioGroup) bindings[1]
                , (android.widget.RadioGroup) bindings[5]
                , (android.widget.LinearLayout) bindings[0]
                , (android.support.v4.view.ViewPager) bindings[8]
        );
        this.tabContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // 4 is the binding id of the click listener variable
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Stored only; no bit is set, and executeBindings does not read it.
        this.mClickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only zeroes the flags, since no values are bound.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}
