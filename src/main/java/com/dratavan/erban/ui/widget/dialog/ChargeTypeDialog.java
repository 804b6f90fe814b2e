/*
 * Bottom sheet for choosing one of two payment types and confirming the choice. onCreate finds the
 * views, routes every clickable row and button to onClick, and highlights the current payType.
 * Tapping a row changes payType and moves the highlight. The charge button reports payType to the
 * listener and then dismisses the sheet.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

public class ChargeTypeDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    LinearLayout llZfb, llWx;
    ImageView ivSelZfb, ivSelWx, closeButton;
    TextView chargeButton;
    OnChargeTypeListener listener;
    /**
     * Starts at 2, so that option is already selected when the sheet first opens.
     */
    int payType = 2;//1 微信  2支付宝

    public ChargeTypeDialog(Context context) {
        super(context);
    }

    public void setListener(OnChargeTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chargetype_dialog);
        llWx = findViewById(R.id.ll_wx);
        llZfb = findViewById(R.id.ll_zfb);
        ivSelZfb = findViewById(R.id.iv_sel_zfb);
        ivSelWx = findViewById(R.id.iv_sel_wx);
        chargeButton = findViewById(R.id.tv_charge);
        closeButton = findViewById(R.id.close);
        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Needed so the default choice shows as selected before the user taps anything.
        updatePaySelection(payType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.ll_wx:
                payType = 1;
                updatePaySelection(payType);
                break;
            case R.id.ll_zfb:
                payType = 2;
                updatePaySelection(payType);
                break;
            case R.id.tv_charge:
                // With no listener the choice is discarded and the sheet simply closes.
                if (listener != null) {
                    listener.chargeType(payType);
                }
                dismiss();
                break;
        }
    }

    /**
     * A type other than 1 or 2 clears both markers. Call this only after onCreate, because the
     * image views are null until then.
     */
    public void updatePaySelection(int type) {
        ivSelZfb.setSelected(type == 2);
        ivSelWx.setSelected(type == 1);
    }

    public interface OnChargeTypeListener {
        void chargeType(int payType);
    }
}
