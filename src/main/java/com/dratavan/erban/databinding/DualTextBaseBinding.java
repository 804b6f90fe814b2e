package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DualTextBaseBinding extends ViewDataBinding {
    public final TextView tvContinue;
    public final TextView tvExit;

    protected DualTextBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvContinue, TextView tvExit) {
        super(bindingComponent, root, localFieldCount);
        this.tvContinue = tvContinue;
        this.tvExit = tvExit;
    }
}
