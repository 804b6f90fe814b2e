/*
 * Looks up the transaction row views by id, passes them to the base class and keeps the root
 * LinearLayout for itself. A record may be supplied under variable id 26 and is stored in the base
 * field. No expressions are bound, so executeBindings only clears the dirty bits that
 * invalidateAll sets.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;

public class TeamTransactionItemBindingImpl extends TeamTransactionItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * civ_img through tv_time fill slots 1 to 5 and diver fills slot 6; the root is slot 0, making
     * seven slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.civ_img, 1);
        sViewsWithIds.put(R.id.tv_nick, 2);
        sViewsWithIds.put(R.id.tv_from, 3);
        sViewsWithIds.put(R.id.tv_data, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.diver, 6);
    }
    private final LinearLayout mboundView0;

    public TeamTransactionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TeamTransactionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6, the divider, is passed second to match the parameter order, and the texts follow
        // as slots 2 to 5.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (View) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag links the root view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The dirty field starts all ones; this sets it to 0x2 and schedules the first
                // pass.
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
        // Id 26 selects the record; a value of another type fails the cast, and other ids give
        // false.
        if (26 == variableId) {
            setTeamTransactionRecordInfo((TeamTransactionRecordInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTeamTransactionRecordInfo(TeamTransactionRecordInfo teamTransactionRecordInfo) {
        // Stores the record only; nothing in this class reads it back.
        this.teamTransactionRecordInfo = teamTransactionRecordInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags ends the pending state, and nothing is drawn.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
