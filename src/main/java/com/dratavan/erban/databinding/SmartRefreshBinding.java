/*
 * Base for a list inside a SmartRefreshLayout. The subclass resolves the RecyclerView and the
 * refresh layout, and the constructor keeps them as public final fields; no bindable variables are
 * declared.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class SmartRefreshBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    protected SmartRefreshBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , SmartRefreshLayout refreshLayout
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
