/*
 * Binds one click listener to four views of a filter layout. The constructor maps six slots,
 * passes the group and the three buttons to the base, keeps the cancel view in this class and
 * requests a first pass. setClickListener raises bit 0x1 and invalidateAll sets 0x2.
 * executeBindings clears the flags under the lock and, if either bit was set, gives the same
 * listener to all four views, so one handler must tell them apart by the view it receives.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratavan.erban.R;

/**
 * dialog_filtrate bound: slot 0 the root, 1 the radio group (tagged), 2 to 5 the three choices
 * and cancel by id. The click listener goes to the choices and cancel.
 */
public class RadioGroupBinding extends RadioGroupBaseBinding {
    /**
     * No included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 1 is absent here because the group is found through its binding tag rather than by
        // id.
        viewsWithIds.put(R.id.rb_boy, 2);
        viewsWithIds.put(R.id.rb_girl, 3);
        viewsWithIds.put(R.id.rb_no, 4);
        viewsWithIds.put(R.id.tv_cancel, 5);
    }

    /**
     * Not a field of the base, so only this class can reach the cancel view.
     */
    private final View cancelView;
    /**
     * Starts with all bits set; the constructor's invalidateAll overwrites the value with 0x2.
     */
    private long dirtyFlags = -1;

    public RadioGroupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private RadioGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RadioButton) bindings[2]
                , (RadioGroup) bindings[1]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[4]
        );
        this.cancelView = (View) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Clears the binding tag that mapBindings used to find the group, which leaves the view's
        // tag free for other code.
        this.radioContainer.setTag(null);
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 selects the listener; any other id is rejected with false, and a value that is not
        // a listener fails the cast.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // For example, setting a listener after construction leaves the flags at 0x3, which hits
        // the mask, so all four views get it in one pass. Passing null sets a null listener on
        // each of the four views.
        if ((flags & 0x3L) != 0) {
            firstRadio.setOnClickListener(clickListener);
            secondRadio.setOnClickListener(clickListener);
            thirdRadio.setOnClickListener(clickListener);
            cancelView.setOnClickListener(clickListener);
        }
    }
}
