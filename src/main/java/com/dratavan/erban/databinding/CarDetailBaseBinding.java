/*
 * Holds final, typed references to the car detail screen's views: back button, toolbar, title,
 * MagicIndicator, ViewPager and a ViewStubProxy for a stub. Callers reach these views without
 * lookups, and CarDetailBinding fills them once through the protected constructor.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class CarDetailBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final MagicIndicator viewIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final ViewStubProxy carDetailStub;

    /**
     * The binding component arrives as Object and is cast for the ViewDataBinding superclass. The
     * view arguments are stored as given, so callers must pass them in exactly this order.
     */
    protected CarDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , Toolbar toolbar
        , TextView titleText
        , MagicIndicator viewIndicator
        , ViewPager viewPager
        , ViewStubProxy carDetailStub
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.viewIndicator = viewIndicator;
        this.viewPager = viewPager;
        this.carDetailStub = carDetailStub;
    }
}
