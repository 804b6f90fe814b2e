/*
 * Binds a form layout with three text inputs, an action button and other views onto the fields of
 * ActivityRoomCreateBinding, with a click listener as its only variable. The constructor gathers
 * 15 views into slots, passes them to the parent in its parameter order and schedules a full bind.
 * setClickListener records the listener and marks bit 0. executeBindings then attaches that same
 * listener to all six views whose tags were cleared.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class LabelEditBinding extends ActivityRoomCreateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 to 14 come from these ids, and slots 0 to 6 are the views whose tags the
        // constructor clears. The count of 15 given to mapBindings therefore covers slots 0
        // through 14.
        sViewsWithIds.put(R.id.svga_image_view_bg, 7);
        sViewsWithIds.put(R.id.iv_avatar, 8);
        sViewsWithIds.put(R.id.labels_view, 9);
        sViewsWithIds.put(R.id.rg_type, 10);
        sViewsWithIds.put(R.id.rb_type_homepart, 11);
        sViewsWithIds.put(R.id.rb_type_binddate, 12);
        sViewsWithIds.put(R.id.tv_bg_name, 13);
        sViewsWithIds.put(R.id.bg_arrow, 14);
    }

    // views
    private final android.widget.RelativeLayout rootLayout;

    // bit 0: click listener changed, bit 1: full rebind
    private long dirtyFlags = 0xffffffffffffffffL;

    public LabelEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LabelEditBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the view's type in the layout and the parent's parameter
        // order. A type mismatch throws ClassCastException while the binding is built.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[14]
                , (android.widget.Button) bindings[6]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (com.dratavan.erban.common.widget.CircleImageView) bindings[8]
                , (com.donkingliang.labels.LabelsView) bindings[9]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RadioButton) bindings[12]
                , (android.widget.RadioButton) bindings[11]
                , (android.widget.RadioGroup) bindings[10]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (android.view.View) bindings[1]
        );
        this.actionButton.setTag(null);
        this.thirdInput.setTag(null);
        this.secondInput.setTag(null);
        this.firstInput.setTag(null);
        this.actionLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This marks a full rebind. The 0x3 mask in executeBindings includes this bit, so the
            // listener is applied even when setClickListener was never called, in which case it is
            // null.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4, the id that setClickListener notifies, is accepted. Other ids return false,
        // and a value that is not an OnClickListener throws ClassCastException.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a listener set during this pass
            // triggers another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // Either bit reattaches the current listener to all six views, and a null listener removes
        // their click listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
            this.thirdInput.setOnClickListener(clickListener);
            this.secondInput.setOnClickListener(clickListener);
            this.firstInput.setOnClickListener(clickListener);
            this.actionLayout.setOnClickListener(clickListener);
            this.actionView.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
