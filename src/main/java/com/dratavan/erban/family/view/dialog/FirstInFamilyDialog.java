package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.text.InputType;

import com.dratavan.erban.R;

/**
 * Shown once to a new patriarch: what family management offers; both buttons close it.
 */
public class FirstInFamilyDialog extends FamilyInputDialog {

    public FirstInFamilyDialog(Context context) {
        super(context);
        showInput(false, InputType.TYPE_NULL);
        tipText.setText(R.string.family_first_in_tip);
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
