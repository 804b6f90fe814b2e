/*
 * Exposes the room title and description editors, their counters and the confirm button as final
 * views set once by the constructor. It also keeps one click listener that subclasses write
 * through setClickListener; getClickListener returns that field, which is null until a listener is
 * stored. The field is not marked @Bindable.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** Binding for activity_room_title_edit: the room title and description inputs with their counters. */
public abstract class TitleEditBaseBinding extends ViewDataBinding {
    public final EditText etDesc;
    public final EditText etTitle;
    public final TextView tvConfirm;
    public final TextView tvDescCount;
    public final TextView tvTitleCount;
    protected View.OnClickListener mClickListener;

    protected TitleEditBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, EditText etDesc, EditText etTitle, TextView tvConfirm, TextView tvDescCount, TextView tvTitleCount) {
        super(bindingComponent, root, localFieldCount);
        this.etDesc = etDesc;
        this.etTitle = etTitle;
        this.tvConfirm = tvConfirm;
        this.tvDescCount = tvDescCount;
        this.tvTitleCount = tvTitleCount;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
