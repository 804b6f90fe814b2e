/*
 * Dialog with a decimal number field whose tip names the currency and the member. Confirm checks
 * the amount through amount() and passes it, with the member, to whichever listener was set last.
 * Both setters write the same field, so each replaces the other.
 */
package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Toast;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

/**
 * Asks how much family currency to transfer to a member. Confirm passes the member and the
 * amount; an empty or non-positive amount is refused here.
 */
public class FamilyTransferDialog extends FamilyInputDialog {

    public interface TransferListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, FamilyMemberInfo member, double amount);
    }

    /**
     * The same callbacks under the name the member list uses.
     */
    public interface OnTransferListener extends TransferListener {
    }

    private final FamilyMemberInfo member;
    /**
     * This field holds either listener type. With none set, both buttons just dismiss.
     */
    private TransferListener listener;

    public FamilyTransferDialog(Context context, FamilyInfo familyInfo, FamilyMemberInfo member) {
        super(context);
        this.member = member;
        showInput(true, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A null familyInfo gives an empty currency name. member is read without a check, so it
        // must not be null.
        tipText.setText(context.getString(R.string.family_transfer_tip,
                familyInfo == null ? "" : familyInfo.getMoneyName(), member.getName()));
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public void setOnTransferListener(OnTransferListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCancel(this);
        else dismiss();
    }

    @Override
    protected void onConfirmClick() {
        // -1 from amount() covers empty, unparsable, zero and negative input such as "0" or "1a".
        // In those cases the toast shows and the dialog stays open.
        double amount = amount();
        if (amount <= 0) {
            Toast.makeText(getContext(), R.string.family_amount_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) listener.onConfirm(this, member, amount);
        else dismiss();
    }
}
