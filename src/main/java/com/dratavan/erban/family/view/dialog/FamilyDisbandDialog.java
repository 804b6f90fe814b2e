package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.text.InputType;

import com.dratavan.erban.R;

/**
 * Tells the patriarch that a family is disbanded through the official service; both buttons
 * close it.
 */
public class FamilyDisbandDialog extends FamilyInputDialog {

    public FamilyDisbandDialog(Context context) {
        super(context);
        showInput(false, InputType.TYPE_NULL);
        tipText.setText(R.string.family_disband_tip_w8);
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
    }
}
