/*
 * Exposes the container, level text and value text of a level-up layout, and the nullable levelUp
 * flag that picks its styling. Concrete bindings must implement setLevelUp, which is how callers
 * switch between the two looks.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LevelUpBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView valueText;
    @Bindable
    protected Boolean mLevelUp;

    protected LevelUpBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 LinearLayout container, TextView levelText, TextView valueText) {
        // The component is cast from Object here, so a non-null value of another type throws
        // ClassCastException.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.levelText = levelText;
        this.valueText = valueText;
    }

    public abstract void setLevelUp(@Nullable Boolean levelUp);

}
