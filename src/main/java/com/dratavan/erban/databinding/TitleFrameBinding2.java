/*
 * Holds a title bar and a frame layout for a fragment as public final fields, which a subclass
 * sets once through the protected constructor.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public abstract class TitleFrameBinding2 extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.FrameLayout fragmentContainer;
    public final com.dratavan.erban.base.TitleBar titleBar;

    protected TitleFrameBinding2(Object bindingComponent, View root, int localFieldCount
            , android.widget.FrameLayout fragmentContainer
            , com.dratavan.erban.base.TitleBar titleBar) {
        // A non-null bindingComponent of another type throws ClassCastException here.
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.titleBar = titleBar;
    }

}
