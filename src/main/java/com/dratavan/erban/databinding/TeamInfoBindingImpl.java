/*
 * Fills the team screen binding from a 17-slot view array and gives one click listener to the save
 * button, three of the rows and the switch. setClickListener sets bit 0x1 and schedules a rebind,
 * and invalidateAll sets bit 0x2. executeBindings takes and clears both bits under the lock before
 * reapplying the listener. The layout's root is rlItem1, which does not receive the listener.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

public class TeamInfoBindingImpl extends TeamInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 16 come from these ids. Slots 0 to 5 are not in the map, and they are the six
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.iv_team_icon, 7);
        sViewsWithIds.put(R.id.iv_team_icon_more, 8);
        sViewsWithIds.put(R.id.et_team_name, 9);
        sViewsWithIds.put(R.id.tv_select_member, 10);
        sViewsWithIds.put(R.id.iv_select_member_1, 11);
        sViewsWithIds.put(R.id.iv_select_member_2, 12);
        sViewsWithIds.put(R.id.iv_select_member_3, 13);
        sViewsWithIds.put(R.id.iv_select_member_4, 14);
        sViewsWithIds.put(R.id.iv_select_member_5, 15);
        sViewsWithIds.put(R.id.iv_select_member_6, 16);
    }
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public TeamInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers do not follow field order: rlItem1 is slot 0, the root, and rlItem4, rlItem3,
     * switchView, rlItem2 and btnSave take slots 1 to 5.
     */
    private TeamInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[9]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[11]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[12]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[13]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[14]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[15]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[16]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[3]
            , (com.dratavan.erban.base.TitleBar) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        this.btnSave.setTag(null);
        this.rlItem1.setTag(null);
        this.rlItem2.setTag(null);
        this.rlItem3.setTag(null);
        this.rlItem4.setTag(null);
        this.switchView.setTag(null);
        // Stores this binding on the root view, which is rlItem1.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside the 0x3 mask, so the first pass sets the listener even while it is
                // still null.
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
        // Id 4 is the same property id that setClickListener notifies; other ids return false.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // The property change is announced before the rebind request, and the views only change in
        // the next executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot, then clear under the lock, so a setter that runs during the pass keeps its bit
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // For example, setClickListener(l) gives 0x1, and 0x1 & 0x3 is nonzero, so all five views
        // get l. Passing null removes their listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnSave.setOnClickListener(clickListener);
            this.rlItem2.setOnClickListener(clickListener);
            this.rlItem3.setOnClickListener(clickListener);
            this.rlItem4.setOnClickListener(clickListener);
            this.switchView.setOnClickListener(clickListener);
        }
    }
}
