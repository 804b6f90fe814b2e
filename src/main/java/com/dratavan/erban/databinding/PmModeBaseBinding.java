/*
 * Holds final references to the PM mode screen's views: an image, a status text, a title bar, an
 * open button, a plan text and four point texts. PmModeBinding fills them once, and callers then
 * use them directly.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.base.TitleBar;

public abstract class PmModeBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final SuperTextView openButton;
    @NonNull
    public final TextView planText;
    @NonNull
    public final TextView pointText1;
    @NonNull
    public final TextView pointText2;
    @NonNull
    public final TextView pointText3;
    @NonNull
    public final TextView pointText4;

    /**
     * Nine views are stored in parameter order. The component argument arrives as Object and is
     * cast for ViewDataBinding.
     */
    protected PmModeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , TextView statusText
        , TitleBar titleBar
        , SuperTextView openButton
        , TextView planText
        , TextView pointText1
        , TextView pointText2
        , TextView pointText3
        , TextView pointText4
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.statusText = statusText;
        this.titleBar = titleBar;
        this.openButton = openButton;
        this.planText = planText;
        this.pointText1 = pointText1;
        this.pointText2 = pointText2;
        this.pointText3 = pointText3;
        this.pointText4 = pointText4;
    }
}
