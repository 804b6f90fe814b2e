/*
 * Shows a centred, dimmed popup with a close button, a charge button and an image loaded from the
 * URL given at construction. onCreate sets up the window and wires the buttons. It then marks the
 * first-charge dialog as shown on the AvRoomDataManager singleton. The charge button calls the
 * optional ChargeListener2 before dismissing, while close only dismisses.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

public class FirstChargeDialog extends BaseBottomDialog {
    /**
     * Optional; when it is null, the charge button only closes the dialog.
     */
    private ChargeListener2 chargeListener;
    private String imageUrl;


    public FirstChargeDialog(Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
    }

    public void setChargeListener(ChargeListener2 chargeListener) {
        this.chargeListener = chargeListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_charge);

        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own shapes are drawn over the
            // dimmed screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.8f;
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            // With NOT_FOCUSABLE and NOT_TOUCH_MODAL together, touches outside the dialog go to
            // the window behind it, and the dialog never takes key focus.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_fade);
        }

        // Each view is looked up and checked for null first, so a layout without it leaves that
        // action unwired instead of throwing.
        if (findViewById(R.id.iv_close) != null) {
            findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        }
        if (findViewById(R.id.btn_charge) != null) {
            findViewById(R.id.btn_charge).setOnClickListener(this::onChargeClick);
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_img);
        if (imageView != null) {
            ImageLoader.loadOriginal(getContext(), imageUrl, imageView);
        }

        // Set while the dialog is being built, so it counts as shown even before the image has
        // finished loading.
        AvRoomDataManager.get().setShowFirstChargeDialog();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onChargeClick(View view) {
        // The listener runs while the dialog is still showing; dismiss follows whether or not a
        // listener is set.
        if (chargeListener != null) chargeListener.onCharge();
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface ChargeListener2 {
        void onCharge();
    }
}
