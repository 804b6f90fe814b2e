/*
 * Holds the icons screen's back button and three image views, plus a bindable click listener whose
 * setter a subclass provides. The constructor passes the component, root and observed-field count
 * to ViewDataBinding and stores the four views unchanged.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class IconsBaseBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageButton ibBack;
    public final android.widget.ImageView ivContent;
    public final android.widget.ImageView ivIcon;
    public final android.widget.ImageView ivTitle;
    // variables
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected IconsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton ibBack
        , android.widget.ImageView ivContent
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivTitle
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.ibBack = ibBack;
        this.ivContent = ivContent;
        this.ivIcon = ivIcon;
        this.ivTitle = ivTitle;
    }
    /**
     * The subclass here applies the listener only to ibBack, on its next binding pass.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
