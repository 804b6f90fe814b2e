/*
 * Shows a family member's name in an item that also has an add label and a divider. mapBindings
 * finds the name, the add label and the divider by id into slots 1 to 3, and the root by its tag
 * in slot 0. setVariable routes id 16 to setMemberInfo, which stores the member, sets dirty bit
 * 0x1 and requests a rebind, and executeBindings then copies the member's name into tvMemberName.
 * This class exposes the add label and the divider but never writes to them.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.erban.R;

/**
 * Binding of item_add_team_member: a family member to add to the team, with name, the add marker and the divider line.
 */
public class ItemAddTeamMemberBinding extends ViewDataBinding {

    public final android.widget.TextView tvMemberName;
    public final android.widget.TextView tvMemberAdd;
    public final android.view.View diver;
    protected com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo mMemberInfo;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_member_name, 1);
        sViewsWithIds.put(R.id.tv_member_add, 2);
        sViewsWithIds.put(R.id.diver, 3);
    }

    public ItemAddTeamMemberBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemAddTeamMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tvMemberName = (android.widget.TextView) bindings[1];
        this.tvMemberAdd = (android.widget.TextView) bindings[2];
        this.diver = (android.view.View) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. After construction, executeBindings sees 0x2 & 0x3 = 2
            // and sets the name from a null member, which gives null text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (16 == variableId) {
            setMemberInfo((com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo) variable);
            return true;
        }
        return false;
    }

    public void setMemberInfo(com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo memberInfo) {
        this.mMemberInfo = memberInfo;
        synchronized (this) {
            // ORed in so that a pending full rebind is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo memberInfo = mMemberInfo;
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvMemberName.setText(memberInfo != null ? memberInfo.getName() : null);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
