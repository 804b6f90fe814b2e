/*
 * Shows a centred dialog with a loading icon that the user cannot cancel, with a transparent
 * background and no dimming behind it. The content and window attributes are applied in show after
 * super.show, so they are set again each time the dialog is shown. dismissSafely dismisses only
 * while the dialog is showing. forceCancel does the same and then always calls cancel.
 */
package com.dratavan.erban.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.netease.nim.uikit.ContextUtils;
import com.dratavan.erban.R;

public class WaitingDialog extends AlertDialog {

    private ImageView loadingIcon;

    public WaitingDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Don't show over a finishing activity
        if (ContextUtils.isActivityFinish(getContext())) {
            return;
        }
        // The content view is set after super.show, once the dialog has been created, so it
        // replaces the alert layout.
        super.show();
        setContentView(R.layout.layout_animation_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading_icon);
        loadingIcon.setVisibility(View.VISIBLE);
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout itself is drawn, and dimAmount 0
            // leaves the screen behind it undimmed.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void dismissSafely() {
        if (isShowing()) dismiss();
    }

    public void forceCancel() {
        if (isShowing()) dismiss();
        // cancel runs even when the dialog was not showing.
        cancel();
    }
}
