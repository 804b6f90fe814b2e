/*
 * Finds the twelve member-row views by id, plus the root LinearLayout, and hands the twelve to the
 * base class. A TeamMemberInfo arrives through variable id 16 and is stored in memberInfo.
 * executeBindings applies nothing and only clears the dirty bits, so no view is changed by this
 * binding's passes.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;

public class TeamMemberItemBindingImpl extends TeamMemberItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids fill slots 1 to 12, from iv_avatar at 1 to diver at 12; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.noble_head_wear, 2);
        sViewsWithIds.put(R.id.iv_user_office_position, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.iv_user_badge, 5);
        sViewsWithIds.put(R.id.iv_noble_level, 6);
        sViewsWithIds.put(R.id.iv_gender, 7);
        sViewsWithIds.put(R.id.iv_user_level, 8);
        sViewsWithIds.put(R.id.iv_user_charm, 9);
        sViewsWithIds.put(R.id.tv_erban_id, 10);
        sViewsWithIds.put(R.id.btn_member_operation, 11);
        sViewsWithIds.put(R.id.diver, 12);
    }
    private final LinearLayout mboundView0;

    public TeamMemberItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots in all: the root plus the twelve ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TeamMemberItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked per parameter rather than in order: for example, slot 11
        // (btn_member_operation) becomes operationButton and slot 4 (tv_name) becomes nameText.
        // Changing an id's slot above needs the matching index changed here.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[11]
            , (View) bindings[12]
            , (HeadImageView) bindings[1]
            , (ImageView) bindings[7]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root is kept locally; its tag is cleared and the root is linked to this binding
        // before the first invalidateAll.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The dirty field starts all ones, and this sets it to 0x2; hasPendingBindings
                // stays true until a pass clears it.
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
        // Id 16 selects TeamMemberInfo; any other id returns false.
        if (16 == variableId) {
            setTeamMemberInfo((TeamMemberInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTeamMemberInfo(TeamMemberInfo teamMemberInfo) {
        // Assigns memberInfo only.
        this.memberInfo = teamMemberInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags so hasPendingBindings reports false; no view changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
