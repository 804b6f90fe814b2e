/*
 * Confirmation dialog with a message and OK and Cancel buttons. Each button dismisses the dialog
 * and then calls the matching listener method. setMessage must be called before the dialog is
 * first shown, because onCreate copies the message into the view only once.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;

public class OkCancelDialog extends BaseBottomDialog {

    private String message = "";
    private OnOkCancelListener listener;

    public OkCancelDialog(Context context) {
        super(context, R.style.dialog);
        setupDialog();
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ok_cancel_dialog);
        final TextView messageView = (TextView) findViewById(R.id.message);
        messageView.setText(message);
        TextView okView = findViewById(R.id.btn_ok);
        okView.setText("确定");
        okView.setOnClickListener(this::onOkClick);
        TextView cancelView = findViewById(R.id.btn_cancel);
        cancelView.setText("取消");
        cancelView.setOnClickListener(this::onCancelClick);
    }


    private void onOkClick(View view) {
        // The dialog is dismissed before the listener runs, so it closes even if the listener
        // throws.
        dismiss();
        if (listener != null) {
            listener.onOk();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(OnOkCancelListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods do nothing by default, so callers implement only the one they need. Closing by
     * back press or an outside tap calls neither method.
     */
    public interface OnOkCancelListener {
        default void onOk() {
        }

        default void onCancel() {
        }
    }
}
