package com.dratavan.erban.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

/**
 * The family screens' confirm dialog: a tip, an optional input and cancel/confirm. Subclasses
 * say what the input is for and what confirm hands back.
 */
abstract class FamilyInputDialog extends Dialog {

    protected TextView tipText;
    protected EditText input;
    protected ImageView avatarImage;

    FamilyInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_family_input);
        tipText = findViewById(R.id.tv_family_dialog_tip);
        input = findViewById(R.id.et_family_dialog_input);
        avatarImage = findViewById(R.id.iv_family_dialog_avatar);
        findViewById(R.id.tv_family_dialog_cancel).setOnClickListener(v -> onCancelClick());
        findViewById(R.id.tv_family_dialog_confirm).setOnClickListener(v -> onConfirmClick());
    }

    protected void showInput(boolean show, int inputType) {
        input.setVisibility(show ? View.VISIBLE : View.GONE);
        input.setInputType(inputType);
    }

    protected abstract void onCancelClick();

    protected abstract void onConfirmClick();

    /**
     * The amount typed, or -1 when it is empty, not a number or not above 0.
     */
    protected double amount() {
        try {
            double value = Double.parseDouble(input.getText().toString().trim());
            return value > 0 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
