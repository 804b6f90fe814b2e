/*
 * Abstract binding base for a layout with a close button, a title image and a content frame inside
 * a root frame layout. The generated subclass supplies the four views and assigns the bindable
 * click listener kept in mClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class TitleContentBinding extends ViewDataBinding {

    public final ImageView btnClose;
    public final FrameLayout content;
    public final ImageView ivTitle;
    public final FrameLayout rootLayout;

    protected TitleContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnClose, FrameLayout content, ImageView ivTitle, FrameLayout rootLayout) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.content = content;
        this.ivTitle = ivTitle;
        this.rootLayout = rootLayout;
    }

    @Bindable
    protected View.OnClickListener mClickListener;
}
