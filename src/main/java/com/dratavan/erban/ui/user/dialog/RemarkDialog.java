/*
 * The commit view passes both the text field and the dialog to the listener, because the listener
 * reads the remark and closes the dialog itself. initView reads binding directly, so the binding
 * must be ready before initView runs.
 */
package com.dratavan.erban.ui.user.dialog;

import android.content.Context;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ContentEditBaseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 修改好友备注名：输入框提示为对方昵称，确认后交给监听方处理，由监听方在请求结束后关闭弹框
 */
@ContentLayout(layoutId = R.layout.dialog_edit_text)
public class RemarkDialog extends BaseBindingDialog<ContentEditBaseBinding> {
    private final String nick;
    private final RemarkDialogListener listener;

    public RemarkDialog(Context context, String nick, RemarkDialogListener listener) {
        super(context);
        this.nick = nick;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // The nick is only a hint, so the field starts empty, and an untouched field gives an
        // empty remark.
        binding.contentEdit.setHint(nick);
        // The dialog is not dismissed here, and with a null listener a tap does nothing and the
        // dialog stays open.
        binding.commitText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(binding.contentEdit, this);
            }
        });
    }

    public interface RemarkDialogListener {
        void onConfirm(EditText editText, RemarkDialog dialog);
    }
}
