/*
 * Shows a two-choice confirmation dialog: the left text only closes it, while the right text runs
 * the caller's confirm callback and then closes it.
 */
package com.dratavan.erban.avroom.game;

import android.content.Context;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.DualTextBaseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_game_exit)
public class GameExitDialog extends BaseBindingDialog<DualTextBaseBinding> {
    private Context context;
    private OnExitConfirmListener exitConfirmListener;

    public GameExitDialog(Context context, OnExitConfirmListener exitConfirmListener) {
        super(context);
        this.context = context;
        this.exitConfirmListener = exitConfirmListener;
    }

    @Override
    protected void initView() {
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog closes only after onOk has run, and only when a listener was passed in; with
        // a null listener this tap leaves the dialog open.
        binding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitConfirmListener != null) {
                    exitConfirmListener.onOk();
                    dismiss();
                }
            }
        });
    }

    /**
     * Supplied through the constructor; the dialog invokes onOk once per confirming tap on the
     * right text.
     */
    public interface OnExitConfirmListener {
        void onOk();
    }
}
