/*
 * Wires PatriarchModeDialog to its layout. The constructor finds the two required views under the
 * given root, stores them in the dialog's fields, and sends their clicks through
 * DebouncingOnClickListener to onViewClicked. unbind undoes all of this: it clears the dialog
 * fields, the listeners and its own references. It may run only once per binding object.
 */
package com.dratavan.erban.ui.patriarch;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class PatriarchModeDialog_ViewBinding implements Unbinder {
    private PatriarchModeDialog target;
    private View tvSetPmView;
    private View rlConfirmView;

    public PatriarchModeDialog_ViewBinding(final PatriarchModeDialog patriarchModeDialog, View view) {
        this.target = patriarchModeDialog;
        // findRequiredView throws if the id is absent under the root. The quoted text names the
        // field and method in that error message.
        View setPmView = Utils.findRequiredView(view, R.id.tv_set_pm, "field 'tvSetPm' and method 'onViewClicked'");
        patriarchModeDialog.tvSetPm = Utils.castView(setPmView, R.id.tv_set_pm, "field 'tvSetPm'", TextView.class);
        this.tvSetPmView = setPmView;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // released. A fast double tap therefore reaches onViewClicked once, and starts the
        // activity once.
        setPmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                patriarchModeDialog.onViewClicked(view);
            }
        });

        // The root parameter is reused for the second lookup. After this line it holds the confirm
        // view, not the root.
        view = Utils.findRequiredView(view, R.id.rl_confirm, "field 'rlConfirm' and method 'onViewClicked'");
        patriarchModeDialog.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
        this.rlConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                patriarchModeDialog.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the "still bound" marker. Once unbind clears it, a second call skips
        // this block and throws below.
        PatriarchModeDialog patriarchModeDialog = this.target;
        if (patriarchModeDialog != null) {
            this.target = null;
            patriarchModeDialog.tvSetPm = null;
            patriarchModeDialog.rlConfirm = null;
            this.tvSetPmView.setOnClickListener(null);
            this.tvSetPmView = null;
            this.rlConfirmView.setOnClickListener(null);
            this.rlConfirmView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
