/*
 * Abstract data-binding holder for one layout. It exposes the layout's single container view as a
 * final field that is set once at construction.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_user_info: the frame the user page fragment is put in.
 */
public abstract class UserInfoActivityBinding extends ViewDataBinding {
    public final android.widget.FrameLayout flContainer;

    protected UserInfoActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.FrameLayout flContainer) {
        // The base class takes the binding component and root view, and localFieldCount is passed
        // through unchanged.
        super(bindingComponent, root, localFieldCount);
        this.flContainer = flContainer;
    }
}
