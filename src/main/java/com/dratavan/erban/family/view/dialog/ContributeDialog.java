/*
 * Dialog with a decimal number field, built on FamilyInputDialog. Its tip names the family
 * currency, and confirm checks the typed amount before handing it to the listener. When no
 * listener is set, both buttons just dismiss. A listener that is set is called instead of dismiss,
 * so it must close the dialog itself.
 */
package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Toast;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;

/**
 * Asks how much family currency the user contributes to the family. Confirm passes the amount;
 * an empty or non-positive amount is refused here.
 */
public class ContributeDialog extends FamilyInputDialog {

    public interface ContributeListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog, double amount);
    }

    private ContributeListener listener;

    public ContributeDialog(Context context, FamilyMoneyManagementInfo summary) {
        super(context);
        // The number class plus the decimal flag lets values such as 12.5 be typed.
        showInput(true, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A null summary puts an empty string where the currency name goes.
        tipText.setText(context.getString(R.string.family_contribute_tip,
                summary == null ? "" : summary.getMoneyName()));
    }

    public void setListener(ContributeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCancel(this);
        else dismiss();
    }

    @Override
    protected void onConfirmClick() {
        // amount() returns -1 for empty, unparsable or non-positive text such as "", "abc" or "0".
        // This check catches all of those, shows a toast and keeps the dialog open.
        double amount = amount();
        if (amount <= 0) {
            Toast.makeText(getContext(), R.string.family_amount_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) listener.onConfirm(this, amount);
        else dismiss();
    }
}
