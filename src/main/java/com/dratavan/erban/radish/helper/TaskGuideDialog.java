/*
 * Shows a guide image in a custom dialog. showGuide inflates a fresh layout on each call and loads
 * the picture URL into its image view. It also wires the cancel text to dismiss the same
 * DialogManager that showed the dialog.
 */
package com.dratavan.erban.radish.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;

/**
 * 任务指引图
 */

public class TaskGuideDialog {

    private Context context;

    private DialogManager dialog;

    public TaskGuideDialog(Context context) {
        this.context = context;
        dialog = new DialogManager(context);
    }

    public void showGuide(String picUrl) {
        View taskDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_task, null);
        ImageView taskImage = (ImageView) taskDialogView.findViewById(R.id.iv_task_guide);
        // Without a guide image view the load is skipped, but the dialog is still shown.
        if (taskImage != null){
            ImageLoader.loadOriginal(context, picUrl, taskImage);
        }
        TextView cancel = (TextView) taskDialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this::onCancelClick);
        dialog.showCustomViewDialog(taskDialogView);
    }

    private void onCancelClick(View v) {
        dialog.dismissDialog();
    }

}
