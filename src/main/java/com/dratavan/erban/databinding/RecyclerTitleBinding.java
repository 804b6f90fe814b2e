/*
 * Holds the three views of a title-bar-and-list layout as public final fields, which subclasses
 * set once through the protected constructor.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public abstract class RecyclerTitleBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView countText;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.dratavan.erban.base.TitleBar titleBar;

    protected RecyclerTitleBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.TextView countText
            , android.support.v7.widget.RecyclerView recyclerView
            , com.dratavan.erban.base.TitleBar titleBar) {
        // bindingComponent arrives as Object and is cast here, so a non-null value of another type
        // throws ClassCastException.
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.countText = countText;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

}
