/*
 * Binds the fragment's recycler view and refresh layout by id when constructed and nulls them on
 * unbind; a missing or wrongly typed view fails at bind time.
 */
package com.dratavan.erban.community.user_dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class UserDynamicFrg_ViewBinding implements Unbinder {
    private UserDynamicFrg target;

    public UserDynamicFrg_ViewBinding(UserDynamicFrg target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_user_dynamic, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        UserDynamicFrg target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
