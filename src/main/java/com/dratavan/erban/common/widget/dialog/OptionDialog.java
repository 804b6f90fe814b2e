/*
 * Dialog offering five options, each mapped by view identity to one OptionListener callback.
 * Whichever view is clicked, the dialog closes after the matching callback, if any, has run.
 */
package com.dratavan.erban.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class OptionDialog extends Dialog implements View.OnClickListener {
    private OptionListener listener;

    public interface OptionListener {
        void onFirstOption();

        void onSecondOption();

        void onFourthOption();

        void onThirdOption();

        void onFifthOption();
    }

    private View firstButton;

    private View secondButton;

    private View thirdButton;

    private View fourthButton;

    private View fifthButton;

    @Override
    public void onClick(View v) {
        // Matching is by reference, so only the exact stored button views trigger a callback; a
        // click from any other view still falls through to dismiss().
        if (v == firstButton) {
            listener.onFirstOption();
        } else if (v == secondButton) {
            listener.onSecondOption();

        } else if (v == thirdButton) {
            listener.onThirdOption();

        } else if (v == fourthButton) {
            listener.onFourthOption();

        } else if (v == fifthButton) {
            listener.onFifthOption();
        }

        dismiss();
    }

    protected OptionDialog(Context context) {
        super(context);
    }
}
