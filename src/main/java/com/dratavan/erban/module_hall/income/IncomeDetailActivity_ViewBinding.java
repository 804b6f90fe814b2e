/*
 * Wires IncomeDetailActivity's avatar image, name text and recycler view to the views with ids
 * iv_avatar, tv_name and recycler_view. findRequiredViewAsType fails when a view is missing or of
 * another type. unbind clears the three fields and the stored target.
 */
package com.dratavan.erban.module_hall.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
    private IncomeDetailActivity target;

    public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target, View source) {
        this.target = target;
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IncomeDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind hit the check above and throw
        // IllegalStateException.
        this.target = null;

        target.mAvatar = null;
        target.tvName = null;
        target.recyclerView = null;
    }
}
