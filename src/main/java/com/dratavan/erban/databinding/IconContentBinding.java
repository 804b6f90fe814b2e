/*
 * Abstract holder for a close view and a content ImageView, both passed in by a subclass
 * constructor, plus the @Bindable click listener whose setter the subclass implements.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Holds a close button that receives the bindable click listener and the content image view.
 */
public abstract class IconContentBinding extends ViewDataBinding {
    // views
    public final android.view.View ibClose;
    public final android.widget.ImageView ivContent;
    // variables
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected IconContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View ibClose
        , android.widget.ImageView ivContent
    ) {
        // The component arrives as Object and is cast here. Passing anything other than a
        // DataBindingComponent or null fails with a ClassCastException.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.ibClose = ibClose;
        this.ivContent = ivContent;
    }
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
