/*
 * Text-input dialog whose tip and hint the caller sets after construction. Confirm hands the
 * trimmed text to the listener, which then has to close the dialog. Without a listener, both
 * buttons just dismiss.
 */
package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;

/**
 * Asks for the reason sent with a request to join a family or one of its groups.
 */
public class JoinRequestDialog extends FamilyInputDialog {

    public interface Listener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, String reason);
    }

    private Listener listener;

    public JoinRequestDialog(Context context) {
        super(context);
        showInput(true, InputType.TYPE_CLASS_TEXT);
    }

    public void setTip(CharSequence tip) {
        tipText.setText(tip);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCancel(this);
        else dismiss();
    }

    @Override
    protected void onConfirmClick() {
        // No emptiness check is made, so input of only spaces arrives as an empty reason.
        if (listener != null) listener.onConfirm(this, input.getText().toString().trim());
        else dismiss();
    }
}
