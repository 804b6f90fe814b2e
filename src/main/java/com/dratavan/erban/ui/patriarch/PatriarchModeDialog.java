/*
 * A cancellable bottom sheet with two actions. One starts PatriarchModeActivity through the
 * Context stored at construction, then dismisses. The other only dismisses. The two view fields
 * and the click routing are filled in by the ButterKnife binding class, so bind must run after
 * setContentView, once the views exist.
 */
package com.dratavan.erban.ui.patriarch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.dialog.BaseBottomSheetDialog;

public class PatriarchModeDialog extends BaseBottomSheetDialog {

    TextView tvSetPm;
    RelativeLayout rlConfirm;
    /**
     * This is the Context used to start PatriarchModeActivity. It is kept apart from the dialog's
     * own getContext().
     */
    private Context context;

    public PatriarchModeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patriarch_mode);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background to transparent leaves only the layout's own
            // background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The binding's debounced listeners call this method. Any view id other than the two bound
     * ones falls through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_set_pm:
                context.startActivity(new Intent(context, PatriarchModeActivity.class));
                dismiss();
                break;
            case R.id.rl_confirm:
                dismiss();
                break;
        }
    }
}
