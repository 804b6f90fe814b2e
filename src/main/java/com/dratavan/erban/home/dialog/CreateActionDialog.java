/*
 * Offers two choices, roomText and actionText. Each tap dismisses the dialog first and then calls
 * the matching ActionCallback method, so the dialog is gone before the caller reacts.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.RoomActionBaseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_create_action)
public class CreateActionDialog extends BaseBindingDialog<RoomActionBaseBinding> {

    /**
     * May be null; taps then still dismiss the dialog but report nothing.
     */
    private ActionCallback listener;

    public CreateActionDialog(Context context, ActionCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        binding.roomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
                if (listener != null) {
                    listener.onFirstClick();
                }
            }
        });
        binding.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
                if (listener != null) {
                    listener.onSecondClick();
                }
            }
        });
    }

    /**
     * onFirstClick answers a tap on roomText, and onSecondClick answers a tap on actionText.
     */
    public interface ActionCallback {
        void onFirstClick();
        void onSecondClick();
    }
}
