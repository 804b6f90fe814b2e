/*
 * Holds the four views of a platform item row: the root layout, an avatar image and two text views
 * for a name and a platform value. It has no bindable variable; a subclass maps the views and
 * passes them in.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PlatformItemBaseBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final ImageView avatarImage;
    public final TextView nameText;
    public final TextView platformValueText;

    protected PlatformItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout rootLayout
        , ImageView avatarImage
        , TextView nameText
        , TextView platformValueText
    ) {
        // The binding component is cast from Object before it is passed to ViewDataBinding, so
        // callers must pass a DataBindingComponent or null.
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.platformValueText = platformValueText;
    }

}
