/*
 * Holds a tab layout of three images and a LinearLayout container. The subclass supplies the views
 * and the constructor keeps them as public final fields. The bindable listener field is left for
 * the subclass to write.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class TabBaseBinding extends ViewDataBinding {

    public final ImageView image1;
    public final LinearLayout container;
    public final ImageView image2;
    public final ImageView image3;
    @Bindable
    protected View.OnClickListener clickListener;

    protected TabBaseBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView image1,
            LinearLayout container,
            ImageView image2,
            ImageView image3
    ) {
        // The untyped component is cast here, so a non-null object of another type throws
        // ClassCastException.
        super((DataBindingComponent) bindingComponent,
                root,
                localFieldCount
        );
        this.image1 = image1;
        this.container = container;
        this.image2 = image2;
        this.image3 = image3;
    }
}
