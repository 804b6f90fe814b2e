/*
 * Declares the single RecyclerView of the user car store layout, which a subclass finds and passes
 * in. There are no bindable values, so there is nothing to observe.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Binding for layout_user_car_store: the user's car list. */
public abstract class LayoutUserCarStoreBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected LayoutUserCarStoreBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
