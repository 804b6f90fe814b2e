/*
 * Confirmation dialog with the input hidden. Its tip names the member, and confirm passes the
 * member given at construction to the listener. Without a listener, both buttons just dismiss.
 */
package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

/**
 * Confirms removing a member from the family.
 */
public class FamilyMemberRemoveDialog extends FamilyInputDialog {

    public interface RemoveListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, FamilyMemberInfo member);
    }

    private final FamilyMemberInfo member;
    private RemoveListener listener;

    public FamilyMemberRemoveDialog(Context context, FamilyMemberInfo member) {
        super(context);
        this.member = member;
        showInput(false, InputType.TYPE_NULL);
        // member.getName() is read here without a check, so member must not be null.
        tipText.setText(context.getString(R.string.family_remove_tip, member.getName()));
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCancel(this);
        else dismiss();
    }

    @Override
    protected void onConfirmClick() {
        // While a listener is set, the dialog stays open, and closing it is then the listener's
        // job.
        if (listener != null) listener.onConfirm(this, member);
        else dismiss();
    }
}
