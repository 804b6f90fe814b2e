/*
 * Shows a fixed-width dialog without a title that closes only through its close view, since every
 * key event is consumed and touches outside do not cancel it. Closing calls an optional
 * DismissListener.
 */
package com.dratavan.erban.ui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class BindSuccessDialog extends DialogFragment implements View.OnClickListener {

    private DismissListener dismissListener;

    public BindSuccessDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(1);
        this.getDialog().setOnKeyListener(BindSuccessDialog::consumeKeyEvent);
        this.getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_bind_success, container, false);
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
        return view;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is 308 dp converted to pixels for the screen density; the transparent window
        // background lets the inflated layout's own background show.
        this.getDialog().getWindow().setLayout(DensityUtils.dip2px(this.getContext(), 308.0F), -2);
        this.getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void dismiss() {
        // The listener is called after the fragment dismisses and is then cleared, so a second
        // dismiss call does not notify it again.
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.close();
        }

        this.dismissListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_close) {
            this.dismiss();
        }

    }

    // Swallows every key event so the dialog cannot be closed with the back key.
    private static boolean consumeKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Callback run from the dismiss override, once for each listener that was set.
     */
    public interface DismissListener {
        void close();
    }
}
