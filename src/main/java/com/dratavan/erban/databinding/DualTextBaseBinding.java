/*
 * Holds two text views under two pairs of names: leftText is the same object as tvContinue, and
 * rightText the same as tvExit. A change made through either name therefore shows on the same
 * view.
 */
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
    /** The screen's names for the same views. */
    public final TextView leftText;
    public final TextView rightText;


    protected DualTextBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvContinue, TextView tvExit) {
        super(bindingComponent, root, localFieldCount);
        this.tvContinue = tvContinue;
        this.tvExit = tvExit;
        this.leftText = tvContinue;
        this.rightText = tvExit;
    }
}
