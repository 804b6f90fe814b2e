/*
 * Base for a banner item binding that exposes the single BannerInfo variable to subclasses; the
 * layout's views stay private to the subclass, so no view fields are held here.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;

public abstract class BannerItemBinding extends ViewDataBinding {

    /**
     * Null until the subclass setter assigns it.
     */
    @Bindable
    protected BannerInfo bannerInfo;

    protected BannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    }

}
