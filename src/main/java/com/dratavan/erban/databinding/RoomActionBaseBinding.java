/*
 * Holds the two text views of a two-choice dialog for a subclass that maps the layout; no
 * variables or listeners are kept.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of dialog_create_action: the two choices, create a room or create an activity.
 */
public abstract class RoomActionBaseBinding extends ViewDataBinding {
    public final TextView actionText;
    public final TextView roomText;

    /**
     * The Object component is cast to DataBindingComponent, so any other non-null type throws
     * ClassCastException.
     */
    protected RoomActionBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView actionText
            , TextView roomText
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.actionText = actionText;
        this.roomText = roomText;
    }
}
