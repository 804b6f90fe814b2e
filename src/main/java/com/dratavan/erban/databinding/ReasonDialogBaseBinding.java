/*
 * Holds the six views of a reason dialog that callers use directly: the nickname, time and content
 * texts, the reason input, and the cancel and OK buttons. The constructor only stores them, and
 * the class declares no bindable values.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class ReasonDialogBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final EditText reasonEdit;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final TextView okButton;
    @NonNull
    public final TextView timeText;

    protected ReasonDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView cancelButton, TextView okButton, EditText reasonEdit, TextView contentText, TextView nickText, TextView timeText) {
        // The component is cast from Object here, so a non-null value of another type throws
        // ClassCastException.
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.reasonEdit = reasonEdit;
        this.contentText = contentText;
        this.nickText = nickText;
        this.timeText = timeText;
    }

}
