/*
 * Holds the views of a search screen whose result list sits inside a SmartRefreshLayout: back and
 * clear icons, search field and icon, the list, the refresh container and a text view, plus a
 * nullable click-listener slot. The constructor lets the ViewDataBinding base record the root
 * first, then stores each argument in the field of the same name.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class SearchRefreshBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView backIcon;
    @NonNull
    public final android.widget.ImageView clearIcon;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.EditText searchEdit;
    @NonNull
    public final android.widget.ImageView searchIcon;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView emptyText;
    // variables
    @Bindable
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    protected SearchRefreshBinding(Object bindingComponent, android.view.View root_, int localFieldId
        , android.widget.ImageView backIcon
        , android.widget.ImageView clearIcon
        , android.support.v7.widget.RecyclerView recyclerView
        , android.widget.EditText searchEdit
        , android.widget.ImageView searchIcon
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView emptyText
    ) {
        super((DataBindingComponent) bindingComponent, root_, localFieldId);
        this.backIcon = backIcon;
        this.clearIcon = clearIcon;
        this.recyclerView = recyclerView;
        this.searchEdit = searchEdit;
        this.searchIcon = searchIcon;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

}
