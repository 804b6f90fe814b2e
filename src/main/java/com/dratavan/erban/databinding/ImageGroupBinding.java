/*
 * Abstract holder for three image views inside a linear layout, plus a bindable click listener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ImageGroupBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The parameter order decides which view each field names. TabImageBinding passes its root as
     * tabLayout, its content image as imageLeft, and its two tab images as imageTop and
     * imageBottom.
     */
    protected ImageGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView imageLeft
            , android.widget.LinearLayout tabLayout
            , android.widget.ImageView imageTop
            , android.widget.ImageView imageBottom) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.imageLeft = imageLeft;
        this.tabLayout = tabLayout;
        this.imageTop = imageTop;
        this.imageBottom = imageBottom;
    }

    public final android.widget.ImageView imageLeft;
    public final android.widget.LinearLayout tabLayout;
    public final android.widget.ImageView imageTop;
    public final android.widget.ImageView imageBottom;
}
