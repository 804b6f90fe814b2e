/*
 * Wires DayIncomeFragment's recyclerView to the view with id recycler_view when constructed and
 * clears it on unbind; findRequiredViewAsType fails if that view is missing or of another type,
 * and a second unbind throws.
 */
package com.dratavan.erban.module_hall.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class DayIncomeFragment_ViewBinding implements Unbinder {
    private DayIncomeFragment target;

    public DayIncomeFragment_ViewBinding(DayIncomeFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DayIncomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
