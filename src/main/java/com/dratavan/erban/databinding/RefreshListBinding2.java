/*
 * Abstract view holder for a refreshable list layout with a title bar, a content column, a
 * RecyclerView inside a SmartRefreshLayout, an empty-state text and an action button behind a
 * divider. The constructor only stores the views that a subclass passes in. Subclasses must supply
 * setClickListener, which writes the bindable listener field.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.base.TitleBar;

public abstract class RefreshListBinding2 extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener clickListener;

    public final Button btnAction;
    public final View vDivider;
    public final LinearLayout llContent;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TitleBar titleBar;
    public final TextView tvEmpty;

    protected RefreshListBinding2(Object bindingComponent, View root, int localFieldCount, Button btnAction, View vDivider, LinearLayout llContent, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TitleBar titleBar, TextView tvEmpty) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.btnAction = btnAction;
        this.vDivider = vDivider;
        this.llContent = llContent;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.tvEmpty = tvEmpty;
    }

    /**
     * Implementations set clickListener for the layout to read when it binds.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

}
