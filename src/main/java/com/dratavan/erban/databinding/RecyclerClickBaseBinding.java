/*
 * Exposes the recycler view and the two text buttons of a list-with-buttons layout, plus the click
 * listener a concrete binding attaches to those buttons. Subclasses must implement
 * setClickListener, which is the path callers use to change the listener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class RecyclerClickBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView leftButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView rightButton;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected RecyclerClickBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RecyclerView recyclerView, TextView leftButton, TextView rightButton) {
        // The component is cast from Object here, so a non-null value of another type throws
        // ClassCastException.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.recyclerView = recyclerView;
        this.rightButton = rightButton;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
