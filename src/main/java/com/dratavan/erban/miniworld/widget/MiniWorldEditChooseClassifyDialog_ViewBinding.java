/*
 * Connects recyclerViewClassify on a MiniWorldEditChooseClassifyDialog to the view with id
 * recycler_view_classify in the inflated layout, and clears it again on unbind.
 */
package com.dratavan.erban.miniworld.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MiniWorldEditChooseClassifyDialog_ViewBinding implements Unbinder {
    private MiniWorldEditChooseClassifyDialog target;

    public MiniWorldEditChooseClassifyDialog_ViewBinding(MiniWorldEditChooseClassifyDialog target, View source) {
        this.target = target;
        // Throws if the layout has no such id or the view is not a RecyclerView.
        target.recyclerViewClassify = Utils.findRequiredViewAsType(source, R.id.recycler_view_classify, "field 'recyclerViewClassify'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MiniWorldEditChooseClassifyDialog target = this.target;
        // Nulling target makes any repeated unbind fail loudly instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewClassify = null;
    }
}
