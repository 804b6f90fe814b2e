/*
 * Shows one confirm dialog with a message and passes either button press to a single handler
 * supplied by the caller. show gives up when the text is empty, when the context cannot host the
 * dialog, or when a room-finishing request arrives while no current room is set. Any dialog still
 * held is dismissed before the next is created, so the dialog field references at most one.
 */
package com.dratavan.erban.ui.patriarch.guard;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

public class PatriarchConfirmDialog {

    public interface ClickHandler {

        void clickHandle();
    }

    private Dialog dialog;

    public void show(Context context, CharSequence msg, boolean isFinishRoom, ClickHandler clickHandler) {
        if (TextUtils.isEmpty(msg)) return;
        if (!ActivityUtil.isCanShowAppCompatDialog(context)) return;
        if (isFinishRoom && AvRoomDataManager.get().mCurrentRoomInfo == null)
        {
            return;
        }

        try {

            this.dismissDialog();

            dialog = DialogManager.createDialog(context);
            dialog.show();
            // Both the confirm and the cancel callbacks end in clickHandle, so the handler runs
            // whichever button is pressed. Errors while creating the dialog are only printed.
            DialogManager.setupOkCancelDialog(dialog,
                    "提示",
                    msg,
                    "确定",
                    null,
                    false,
                    false,
                    true,
                    () -> onConfirmClicked(clickHandler),
                    () -> onCancelClicked(clickHandler),
                    true
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onConfirmClicked(ClickHandler clickHandler) {

        if (clickHandler != null) {
            clickHandler.clickHandle();
        }

    }

    private static void onCancelClicked(ClickHandler clickHandler) {

        if (clickHandler != null) {
            clickHandler.clickHandle();
        }

    }

    public void close() {
        dismissDialog();
    }

    /**
     * The reference is cleared after dismissing, so a second call, or close, does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
