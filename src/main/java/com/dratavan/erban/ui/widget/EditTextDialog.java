/*
 * Dialog with a text field and a commit control: tapping commit dismisses the dialog and passes
 * the field's trimmed text to the ConfirmListener given at construction, and setInputText can
 * pre-fill the field.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ContentEditBaseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_edit_text)
public class EditTextDialog extends BaseBindingDialog<ContentEditBaseBinding> {
    private ConfirmListener confirmListener;

    public EditTextDialog(Context context, ConfirmListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void initView() {
        binding.commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed; with a null listener the tap only closes the dialog.
                EditTextDialog.this.dismissSafely();
                if (confirmListener != null) {
                    confirmListener.onConfirm(binding.contentEdit
                            .getText().toString().trim());
                }
            }
        });
    }

    /**
     * Null or empty content is ignored, so the field keeps whatever text it already holds.
     */
    public void setInputText(String content) {
        if (!TextUtils.isEmpty(content)) {
            binding.contentEdit.setText(content);
        }
    }

    public interface ConfirmListener {
        void onConfirm(String s);
    }
}
