/*
 * Abstract holder for the gold package screen's views: the avatar, the name, the amount EditText,
 * the reminder text and the package keyboard, all passed in by a subclass constructor. The one
 * variable is a click listener, marked @Bindable so the subclass can notify its property id.
 * setClickListener is left to the subclass, and getClickListener returns the stored field.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_gold_package_creation: the gold package to a friend, with the friend's avatar and name, the amount typed on the package keyboard and the reminder line.
 */
public abstract class GoldPackageBinding extends ViewDataBinding {
    public final android.widget.ImageView avatarView;
    public final android.widget.TextView tvName;
    public final android.widget.EditText editText;
    public final android.widget.TextView tvReminder;
    public final com.dratavan.erban.ui.widget.GoldPackageKeyboardView keyboardView;

    /**
     * Null until a subclass's setClickListener stores a listener.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    protected GoldPackageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView avatarView, android.widget.TextView tvName, android.widget.EditText editText, android.widget.TextView tvReminder, com.dratavan.erban.ui.widget.GoldPackageKeyboardView keyboardView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.tvName = tvName;
        this.editText = editText;
        this.tvReminder = tvReminder;
        this.keyboardView = keyboardView;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
