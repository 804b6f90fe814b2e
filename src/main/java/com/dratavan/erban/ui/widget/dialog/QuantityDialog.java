/*
 * Lets the user type a quantity into a full-width input sheet anchored at the bottom, and passes
 * it as an int to a ConfirmListener. onCreate lays out the window before setting the content, and
 * onStart raises the keyboard for the input. The confirm button parses the text and calls the
 * listener if one is set.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class QuantityDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ConfirmListener listener;

    private EditText quantityInput;
    private TextView confirmButton;

    public QuantityDialog(Context context) {
        super(context, R.style.inputDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor background and padding and setting its minimum width to the
            // screen width let the layout span edge to edge instead of the theme's inset width.
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        setContentView(R.layout.dialog_manual_quantity_gift);
        setCanceledOnTouchOutside(true);

        quantityInput = findViewById(R.id.et_input);
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);
    }

    /**
     * onStart runs each time the dialog is shown, after the views exist, so the keyboard opens on
     * every show and targets the input.
     */
    @Override
    protected void onStart() {
        super.onStart();
        KeyboardUtils.showKeyboard(context, quantityInput);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == confirmButton.getId()) {
            String quantity = quantityInput.getText().toString();
            // Empty text shows a toast and keeps the dialog open without calling the listener.
            if (TextUtils.isEmpty(quantity)) {
                ToastUtils.show("请输入数量！");
                return;
            }
            // The dialog is not dismissed here; closing after a confirm is left to the listener or
            // to a touch outside.
            if (listener != null)
                listener.onConfirm(Integer.parseInt(quantity));
        }
    }

    /**
     * Can be set before or after showing; without a listener, confirming non-empty input does
     * nothing.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(int quantity);
    }
}
