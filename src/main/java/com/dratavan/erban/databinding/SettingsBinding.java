/*
 * Binds the settings layout, whose only binding variable is one click listener shared by the
 * avatar and seven row views. setVariable with id 4, or setClickListener directly, stores the
 * listener in the inherited clickListener field, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets 0x2. executeBindings snapshots and clears the bits, then attaches the
 * listener to all eight views when either bit is set.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class SettingsBinding extends MainSettingsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 19 are mapped by id. Slot 0 is the root and slots 1 to 8 are the clickable views
     * found by their binding tags, making 20 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.app_name, 10);
        sViewsWithIds.put(R.id.tv_slogan, 11);
        sViewsWithIds.put(R.id.content_ll, 12);
        sViewsWithIds.put(R.id.versions, 13);
        sViewsWithIds.put(R.id.version_right, 14);
        sViewsWithIds.put(R.id.setting_plat, 15);
        sViewsWithIds.put(R.id.setting_right1, 16);
        sViewsWithIds.put(R.id.setting_officer, 17);
        sViewsWithIds.put(R.id.divider_content, 18);
        sViewsWithIds.put(R.id.copy_right, 19);
    }
    private final android.widget.LinearLayout rootLayout;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, and the row layouts from slots 2 to 8
        // appear out of slot order, so check the parameter list before reordering.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[18]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.dratavan.erban.base.TitleBar) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // Each view that carries a binding has its tag cleared once it is captured.
        this.avatarImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlAccount.setTag(null);
        this.rlNotify.setTag(null);
        this.rlPrivacy.setTag(null);
        this.rlClear.setTag(null);
        this.rlAbout.setTag(null);
        this.rlUpdate.setTag(null);
        this.rlLogout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L overwrites any pending bits and overlaps the 0x3L mask, so the first rebind
                // attaches the listener even if none was set, passing null.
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
    public boolean setVariable(int variableId, Object variable)  {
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
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // Writes the inherited clickListener field, which executeBindings reads after clearing the
        // flags.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that variable 4 changed before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released; a listener set later still leaves bit 0x1 for the next
        // pass.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Either the listener bit or the invalidate-all bit triggers the update: flags 0x1 give
        // 0x1 & 0x3 = 1, so all eight views get the same listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatarImage.setOnClickListener(clickListener);
            this.rlAccount.setOnClickListener(clickListener);
            this.rlNotify.setOnClickListener(clickListener);
            this.rlPrivacy.setOnClickListener(clickListener);
            this.rlClear.setOnClickListener(clickListener);
            this.rlAbout.setOnClickListener(clickListener);
            this.rlUpdate.setOnClickListener(clickListener);
            this.rlLogout.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
