/*
 * Shows a dialog with no title that displays a gold amount passed to the constructor and closes
 * when its one button is tapped. onCreate sets the layout, then finds the views and fills the
 * text, then attaches the click handler, so the views exist before either step uses them.
 */
package com.dratavan.erban.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratavan.erban.R;

public class ChargeDialog extends Dialog implements View.OnClickListener {


    private Button chargeButton;
    private TextView goldText;
    private int goldAmount;

    public ChargeDialog(@NonNull Context context,int goldNum) {
        super(context, R.style.dialog);
        goldAmount = goldNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws when a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.charge_dialog);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        chargeButton.setOnClickListener(this);
    }

    private void initViews(){
        goldText = (TextView) findViewById(R.id.gold_text);
        chargeButton = (Button) findViewById(R.id.btn_charge);

        // The amount is read only here, during onCreate, so 500 shows as 500 followed by the unit
        // suffix.
        goldText.setText(goldAmount + "金币");

    }

    @Override
    public void onClick(View v) {
        // The button has no other effect than closing the dialog.
        dismiss();
    }
}
