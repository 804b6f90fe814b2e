/*
 * Maps the views of a team info row (a divider line, an avatar and a name text) and hands them,
 * with the root layout, to BaseTeamBinding. A TeamInfo can be supplied under variable id 24 and is
 * kept in mTeamInfo. executeBindings applies nothing and only clears the dirty bits, so no binding
 * pass changes a view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class TeamInfoItemBindingImpl extends BaseTeamBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * view_line fills slot 1, iv_avatar slot 2 and tv_team_name slot 3; slot 0 is the root
     * RelativeLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_line, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_team_name, 3);
    }

    public TeamInfoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TeamInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments go in the order avatar, root, name, line, which is slots 2, 0, 3, 1;
        // moving an id to another slot above needs the matching index changed here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (View) bindings[1]
            );
        // rootLayout is inherited and already holds slot 0 at this point, so its tag can be
        // cleared through that field.
        this.rootLayout.setTag(null);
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
        // Id 24 selects TeamInfo; a value of another type under that id fails the cast, and other
        // ids return false.
        if (24 == variableId) {
            setTeamInfo((TeamInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Keeps the item in mTeamInfo for later reads.
     */
    public void setTeamInfo(TeamInfo teamInfo) {
        this.mTeamInfo = teamInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags makes hasPendingBindings report false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
