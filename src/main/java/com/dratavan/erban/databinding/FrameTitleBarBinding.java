/*
 * Abstract view holder for a layout with a frame root, an icon image and a TitleBar. A subclass
 * finds those views and passes them to the protected constructor, which stores them as public
 * final fields and hands the component, root and observable-field count on to ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.erban.base.TitleBar;

public abstract class FrameTitleBarBinding extends ViewDataBinding {
    public final FrameLayout rootFrame;
    public final ImageView ivIcon;
    public final TitleBar titleBar;

    protected FrameTitleBarBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootFrame, ImageView ivIcon, TitleBar titleBar) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.rootFrame = rootFrame;
        this.ivIcon = ivIcon;
        this.titleBar = titleBar;
    }
}
