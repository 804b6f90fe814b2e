/*
 * Holds the three views of the drag-grid layout that callers reach directly, plus the avatar url,
 * header flag and edit-mode flag that a concrete binding reads when it rebinds. The @Bindable
 * values stay null until a subclass setter assigns them.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dratavan.erban.ui.widget.DragGridView;

public abstract class DragGridBaseBinding extends ViewDataBinding {
    @Bindable
    protected String mAvatarUrl;
    @NonNull
    public final Button actionButton;
    @Bindable
    protected Boolean mShowHeader;
    @NonNull
    public final DragGridView dragGridView;
    @Bindable
    protected Boolean mEditMode;
    @NonNull
    public final LinearLayout topLayout;

    protected DragGridBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button actionButton, DragGridView dragGridView, LinearLayout topLayout) {
        // The component arrives as Object and is cast here. A non-null object of another type
        // throws ClassCastException, while null passes.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.dragGridView = dragGridView;
        this.topLayout = topLayout;
    }

}
