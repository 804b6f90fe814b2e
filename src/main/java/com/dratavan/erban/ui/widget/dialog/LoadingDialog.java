/*
 * Progress dialog that cannot be cancelled and shows a message while work runs. showLoading shows
 * the dialog and returns it, so the caller can keep a reference and dismiss it later.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dratavan.erban.R;

public class LoadingDialog extends BaseBottomDialog {

    private TextView tipView;
    /**
     * The constructor always replaces this default with its own message argument.
     */
    private String message = "加载中...";

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        this.message = message;
        setupDialog();
    }

    private void setupDialog() {
        // Back press and outside taps are ignored, so only code can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress_dialog);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // The message is fixed at construction and applied once, when the view is created.
        tipView.setText(message);
    }

    public LoadingDialog showLoading() {

        super.show();

        return this;
    }
}
