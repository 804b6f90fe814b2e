/*
 * Gives callers typed access to a screen's title bar, SmartRefreshLayout container and
 * RecyclerView, plus a nullable click-listener slot that the subclass manages; the constructor
 * hands the root view to the ViewDataBinding base before storing each view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FamilyCurrencyBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final com.dratavan.erban.base.TitleBar titleBar;
    // variables
    @Bindable
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * A non-null bindingComponent that is not a DataBindingComponent fails the cast with
     * ClassCastException; null passes through.
     */
    protected FamilyCurrencyBinding(Object bindingComponent, android.view.View root_, int localFieldId
        , android.support.v7.widget.RecyclerView recyclerView
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , com.dratavan.erban.base.TitleBar titleBar
    ) {
        super((DataBindingComponent) bindingComponent, root_, localFieldId);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

}
