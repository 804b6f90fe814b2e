/*
 * Holds final references to a refreshable list screen's RecyclerView, SmartRefreshLayout and title
 * bar, set once through the protected constructor from RefreshListBinding's view slots.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.base.TitleBar;

public abstract class RefreshListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Arguments are stored in the order given. The component is cast to DataBindingComponent for
     * the superclass.
     */
    protected RefreshListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , TitleBar titleBar
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }
}
