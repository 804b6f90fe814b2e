/*
 * Holds the three text views of the create-room dialog for a concrete binding such as
 * ExplainBinding. The constructor casts the component to DataBindingComponent and stores each view
 * as given, unchecked.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of dialog_create_room: a couple room, a normal room, and what the two are.
 */
public abstract class ExplainBaseBinding extends ViewDataBinding {
    public final TextView cpText;
    public final TextView explainText;
    public final TextView normalText;

    protected ExplainBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView cpText
            , TextView explainText
            , TextView normalText
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.cpText = cpText;
        this.explainText = explainText;
        this.normalText = normalText;
    }
}
