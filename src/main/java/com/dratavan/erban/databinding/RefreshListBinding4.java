/*
 * Base for a list layout with a RecyclerView and a SwipeRefreshLayout, plus a bindable click
 * listener. Subclasses resolve the two views and pass them in. They also decide how clickListener
 * is set, because no setter is declared here.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RefreshListBinding4 extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected android.view.View.OnClickListener clickListener;

    protected RefreshListBinding4(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        , SwipeRefreshLayout swipeRefresh
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
